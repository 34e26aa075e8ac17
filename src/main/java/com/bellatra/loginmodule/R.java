package com.bellatra.loginmodule;

public final class R {
  private R() {}

  public static final class color {
    public static final int black=2131099723;
    public static final int purple_200=2131101017;
    public static final int purple_500=2131101018;
    public static final int purple_700=2131101019;
    public static final int teal_200=2131101125;
    public static final int teal_700=2131101126;
    public static final int white=2131102275;
    private color() {}
  }

  public static final class drawable {
    public static final int ic_launcher_background=2131231347;
    public static final int ic_launcher_foreground=2131231348;
    private drawable() {}
  }

  public static final class mipmap {
    public static final int ic_launcher=2131755111;
    public static final int ic_launcher_round=2131755112;
    private mipmap() {}
  }

  public static final class string {
    public static final int app_name=2132017402;
    private string() {}
  }

  public static final class style {
    public static final int Theme_LoginModuleDemo=2132083438;
    private style() {}
  }
}
