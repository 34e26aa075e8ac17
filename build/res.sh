#!/usr/bin/env bash
# Puts the AARs' classes on the class path (target/classes) and links all resources with Debian's aapt
# into final R ids and the resource package that Robolectric reads (com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/res $T/libres
for file in $T/aar/*.aar; do
  dir=${file%.aar}
  [ "$dir/AndroidManifest.xml" -nt "$file" ] || { rm -rf "$dir"; unzip -qo "$file" -d "$dir"; touch "$dir/AndroidManifest.xml"; }
done
for aar in $T/aar/*/; do
  name=$(basename "$aar")
  dest=$T/classes; [ "$name" = monitor ] && dest=$T/test-classes
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $dest
  done
done
# library resources, less what the Android 10 framework cannot link (attributes of later platforms)
res_args=(-S src/main/res)
packages=(com.ixdario.TPVfinetune org.telvofen.tpvcamerapanel org.telvofen.tpvaiotcamerarnpanel com.calverex.smart.timer.ui)
for aar in $T/aar/*/; do
  name=$(basename "$aar")
  [ -d "$aar"res ] || continue
  [ -n "$(ls -A "$aar"res)" ] || continue
  rm -rf $T/libres/$name && cp -r "$aar"res $T/libres/$name
  python3 build/filter_res.py $T/libres/$name
  res_args+=(-S $T/libres/$name)
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -1)
  # androidx.cardview keeps its own R in src/main/java, so none is generated for it
  [ -n "$pkg" ] && [ "$pkg" != androidx.cardview ] && packages+=("$pkg")
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res_args[@]}" "${assets[@]}" \
  -I $FRAMEWORK -J $T/generated-sources/r --extra-packages "$extra" -F $T/res/resources.ap_
# core's colour-state-list inflater reads android:lStar, which the Android 10 framework lacks: that index is
# the library's own lStar, which the inflater reads next anyway
sed -i 's/^\( *\)public static final int ColorStateListItem_lStar = \([0-9]*\);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/' \
  $T/generated-sources/r/androidx/core/R.java
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/res/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
PROPS
