package com.calverex.smart.rnplugin.trctswitch;

public final class R {
  private R() {}

  public static final class dimen {
    private dimen() {}

    public static final int mg_47 = 2131168348;

    public static final int thing_dp_0 = 2131168757;

    public static final int thing_dp_0_5 = 2131168758;

    public static final int thing_dp_1 = 2131168759;

    public static final int thing_dp_10 = 2131168760;

    public static final int thing_dp_100 = 2131168761;

    public static final int thing_dp_100_minus = 2131168762;

    public static final int thing_dp_101 = 2131168763;

    public static final int thing_dp_102 = 2131168764;

    public static final int thing_dp_103 = 2131168765;

    public static final int thing_dp_104 = 2131168766;

    public static final int thing_dp_105 = 2131168767;

    public static final int thing_dp_106 = 2131168768;

    public static final int thing_dp_107 = 2131168769;

    public static final int thing_dp_108 = 2131168770;

    public static final int thing_dp_109 = 2131168771;

    public static final int thing_dp_10_minus = 2131168772;

    public static final int thing_dp_11 = 2131168773;

    public static final int thing_dp_110 = 2131168774;

    public static final int thing_dp_111 = 2131168775;

    public static final int thing_dp_112 = 2131168776;

    public static final int thing_dp_113 = 2131168777;

    public static final int thing_dp_114 = 2131168778;

    public static final int thing_dp_115 = 2131168779;

    public static final int thing_dp_116 = 2131168780;

    public static final int thing_dp_117 = 2131168781;

    public static final int thing_dp_118 = 2131168782;

    public static final int thing_dp_119 = 2131168783;

    public static final int thing_dp_11_minus = 2131168784;

    public static final int thing_dp_12 = 2131168785;

    public static final int thing_dp_120 = 2131168786;

    public static final int thing_dp_121 = 2131168787;

    public static final int thing_dp_122 = 2131168788;

    public static final int thing_dp_123 = 2131168789;

    public static final int thing_dp_124 = 2131168790;

    public static final int thing_dp_125 = 2131168791;

    public static final int thing_dp_126 = 2131168792;

    public static final int thing_dp_127 = 2131168793;

    public static final int thing_dp_128 = 2131168794;

    public static final int thing_dp_129 = 2131168795;

    public static final int thing_dp_12_minus = 2131168796;

    public static final int thing_dp_13 = 2131168797;

    public static final int thing_dp_130 = 2131168798;

    public static final int thing_dp_131 = 2131168799;

    public static final int thing_dp_132 = 2131168800;

    public static final int thing_dp_133 = 2131168801;

    public static final int thing_dp_134 = 2131168802;

    public static final int thing_dp_135 = 2131168803;

    public static final int thing_dp_136 = 2131168804;

    public static final int thing_dp_137 = 2131168805;

    public static final int thing_dp_138 = 2131168806;

    public static final int thing_dp_139 = 2131168807;

    public static final int thing_dp_13_minus = 2131168808;

    public static final int thing_dp_14 = 2131168809;

    public static final int thing_dp_140 = 2131168810;

    public static final int thing_dp_141 = 2131168811;

    public static final int thing_dp_142 = 2131168812;

    public static final int thing_dp_143 = 2131168813;

    public static final int thing_dp_144 = 2131168814;

    public static final int thing_dp_145 = 2131168815;

    public static final int thing_dp_146 = 2131168816;

    public static final int thing_dp_147 = 2131168817;

    public static final int thing_dp_148 = 2131168818;

    public static final int thing_dp_149 = 2131168819;

    public static final int thing_dp_14_minus = 2131168820;

    public static final int thing_dp_15 = 2131168821;

    public static final int thing_dp_150 = 2131168822;

    public static final int thing_dp_151 = 2131168823;

    public static final int thing_dp_152 = 2131168824;

    public static final int thing_dp_153 = 2131168825;

    public static final int thing_dp_154 = 2131168826;

    public static final int thing_dp_155 = 2131168827;

    public static final int thing_dp_156 = 2131168828;

    public static final int thing_dp_157 = 2131168829;

    public static final int thing_dp_158 = 2131168830;

    public static final int thing_dp_159 = 2131168831;

    public static final int thing_dp_15_minus = 2131168832;

    public static final int thing_dp_16 = 2131168833;

    public static final int thing_dp_160 = 2131168834;

    public static final int thing_dp_161 = 2131168835;

    public static final int thing_dp_162 = 2131168836;

    public static final int thing_dp_163 = 2131168837;

    public static final int thing_dp_164 = 2131168838;

    public static final int thing_dp_165 = 2131168839;

    public static final int thing_dp_166 = 2131168840;

    public static final int thing_dp_167 = 2131168841;

    public static final int thing_dp_168 = 2131168842;

    public static final int thing_dp_169 = 2131168843;

    public static final int thing_dp_16_minus = 2131168844;

    public static final int thing_dp_17 = 2131168845;

    public static final int thing_dp_170 = 2131168846;

    public static final int thing_dp_171 = 2131168847;

    public static final int thing_dp_172 = 2131168848;

    public static final int thing_dp_173 = 2131168849;

    public static final int thing_dp_174 = 2131168850;

    public static final int thing_dp_175 = 2131168851;

    public static final int thing_dp_176 = 2131168852;

    public static final int thing_dp_177 = 2131168853;

    public static final int thing_dp_178 = 2131168854;

    public static final int thing_dp_179 = 2131168855;

    public static final int thing_dp_17_minus = 2131168856;

    public static final int thing_dp_18 = 2131168857;

    public static final int thing_dp_180 = 2131168858;

    public static final int thing_dp_181 = 2131168859;

    public static final int thing_dp_182 = 2131168860;

    public static final int thing_dp_183 = 2131168861;

    public static final int thing_dp_184 = 2131168862;

    public static final int thing_dp_185 = 2131168863;

    public static final int thing_dp_186 = 2131168864;

    public static final int thing_dp_187 = 2131168865;

    public static final int thing_dp_188 = 2131168866;

    public static final int thing_dp_189 = 2131168867;

    public static final int thing_dp_18_minus = 2131168868;

    public static final int thing_dp_19 = 2131168869;

    public static final int thing_dp_190 = 2131168870;

    public static final int thing_dp_191 = 2131168871;

    public static final int thing_dp_192 = 2131168872;

    public static final int thing_dp_193 = 2131168873;

    public static final int thing_dp_194 = 2131168874;

    public static final int thing_dp_195 = 2131168875;

    public static final int thing_dp_196 = 2131168876;

    public static final int thing_dp_197 = 2131168877;

    public static final int thing_dp_198 = 2131168878;

    public static final int thing_dp_199 = 2131168879;

    public static final int thing_dp_19_minus = 2131168880;

    public static final int thing_dp_1_minus = 2131168881;

    public static final int thing_dp_2 = 2131168882;

    public static final int thing_dp_20 = 2131168883;

    public static final int thing_dp_200 = 2131168884;

    public static final int thing_dp_201 = 2131168885;

    public static final int thing_dp_202 = 2131168886;

    public static final int thing_dp_203 = 2131168887;

    public static final int thing_dp_204 = 2131168888;

    public static final int thing_dp_205 = 2131168889;

    public static final int thing_dp_206 = 2131168890;

    public static final int thing_dp_207 = 2131168891;

    public static final int thing_dp_208 = 2131168892;

    public static final int thing_dp_209 = 2131168893;

    public static final int thing_dp_20_minus = 2131168894;

    public static final int thing_dp_21 = 2131168895;

    public static final int thing_dp_210 = 2131168896;

    public static final int thing_dp_211 = 2131168897;

    public static final int thing_dp_212 = 2131168898;

    public static final int thing_dp_213 = 2131168899;

    public static final int thing_dp_214 = 2131168900;

    public static final int thing_dp_215 = 2131168901;

    public static final int thing_dp_216 = 2131168902;

    public static final int thing_dp_217 = 2131168903;

    public static final int thing_dp_218 = 2131168904;

    public static final int thing_dp_219 = 2131168905;

    public static final int thing_dp_21_minus = 2131168906;

    public static final int thing_dp_22 = 2131168907;

    public static final int thing_dp_220 = 2131168908;

    public static final int thing_dp_221 = 2131168909;

    public static final int thing_dp_222 = 2131168910;

    public static final int thing_dp_223 = 2131168911;

    public static final int thing_dp_224 = 2131168912;

    public static final int thing_dp_225 = 2131168913;

    public static final int thing_dp_226 = 2131168914;

    public static final int thing_dp_227 = 2131168915;

    public static final int thing_dp_228 = 2131168916;

    public static final int thing_dp_229 = 2131168917;

    public static final int thing_dp_22_minus = 2131168918;

    public static final int thing_dp_23 = 2131168919;

    public static final int thing_dp_230 = 2131168920;

    public static final int thing_dp_231 = 2131168921;

    public static final int thing_dp_232 = 2131168922;

    public static final int thing_dp_233 = 2131168923;

    public static final int thing_dp_234 = 2131168924;

    public static final int thing_dp_235 = 2131168925;

    public static final int thing_dp_236 = 2131168926;

    public static final int thing_dp_237 = 2131168927;

    public static final int thing_dp_238 = 2131168928;

    public static final int thing_dp_239 = 2131168929;

    public static final int thing_dp_23_minus = 2131168930;

    public static final int thing_dp_24 = 2131168931;

    public static final int thing_dp_240 = 2131168932;

    public static final int thing_dp_241 = 2131168933;

    public static final int thing_dp_242 = 2131168934;

    public static final int thing_dp_243 = 2131168935;

    public static final int thing_dp_244 = 2131168936;

    public static final int thing_dp_245 = 2131168937;

    public static final int thing_dp_246 = 2131168938;

    public static final int thing_dp_247 = 2131168939;

    public static final int thing_dp_248 = 2131168940;

    public static final int thing_dp_249 = 2131168941;

    public static final int thing_dp_24_minus = 2131168942;

    public static final int thing_dp_25 = 2131168943;

    public static final int thing_dp_250 = 2131168944;

    public static final int thing_dp_251 = 2131168945;

    public static final int thing_dp_252 = 2131168946;

    public static final int thing_dp_253 = 2131168947;

    public static final int thing_dp_254 = 2131168948;

    public static final int thing_dp_255 = 2131168949;

    public static final int thing_dp_256 = 2131168950;

    public static final int thing_dp_257 = 2131168951;

    public static final int thing_dp_258 = 2131168952;

    public static final int thing_dp_259 = 2131168953;

    public static final int thing_dp_25_minus = 2131168954;

    public static final int thing_dp_26 = 2131168955;

    public static final int thing_dp_260 = 2131168956;

    public static final int thing_dp_261 = 2131168957;

    public static final int thing_dp_262 = 2131168958;

    public static final int thing_dp_263 = 2131168959;

    public static final int thing_dp_264 = 2131168960;

    public static final int thing_dp_265 = 2131168961;

    public static final int thing_dp_266 = 2131168962;

    public static final int thing_dp_267 = 2131168963;

    public static final int thing_dp_268 = 2131168964;

    public static final int thing_dp_269 = 2131168965;

    public static final int thing_dp_26_minus = 2131168966;

    public static final int thing_dp_27 = 2131168967;

    public static final int thing_dp_270 = 2131168968;

    public static final int thing_dp_271 = 2131168969;

    public static final int thing_dp_272 = 2131168970;

    public static final int thing_dp_273 = 2131168971;

    public static final int thing_dp_274 = 2131168972;

    public static final int thing_dp_275 = 2131168973;

    public static final int thing_dp_276 = 2131168974;

    public static final int thing_dp_277 = 2131168975;

    public static final int thing_dp_278 = 2131168976;

    public static final int thing_dp_279 = 2131168977;

    public static final int thing_dp_27_minus = 2131168978;

    public static final int thing_dp_28 = 2131168979;

    public static final int thing_dp_280 = 2131168980;

    public static final int thing_dp_281 = 2131168981;

    public static final int thing_dp_282 = 2131168982;

    public static final int thing_dp_283 = 2131168983;

    public static final int thing_dp_284 = 2131168984;

    public static final int thing_dp_285 = 2131168985;

    public static final int thing_dp_286 = 2131168986;

    public static final int thing_dp_287 = 2131168987;

    public static final int thing_dp_288 = 2131168988;

    public static final int thing_dp_289 = 2131168989;

    public static final int thing_dp_28_minus = 2131168990;

    public static final int thing_dp_29 = 2131168991;

    public static final int thing_dp_290 = 2131168992;

    public static final int thing_dp_291 = 2131168993;

    public static final int thing_dp_292 = 2131168994;

    public static final int thing_dp_293 = 2131168995;

    public static final int thing_dp_294 = 2131168996;

    public static final int thing_dp_295 = 2131168997;

    public static final int thing_dp_296 = 2131168998;

    public static final int thing_dp_297 = 2131168999;

    public static final int thing_dp_298 = 2131169000;

    public static final int thing_dp_299 = 2131169001;

    public static final int thing_dp_29_minus = 2131169002;

    public static final int thing_dp_2_minus = 2131169003;

    public static final int thing_dp_3 = 2131169004;

    public static final int thing_dp_30 = 2131169005;

    public static final int thing_dp_300 = 2131169006;

    public static final int thing_dp_301 = 2131169007;

    public static final int thing_dp_302 = 2131169008;

    public static final int thing_dp_303 = 2131169009;

    public static final int thing_dp_304 = 2131169010;

    public static final int thing_dp_305 = 2131169011;

    public static final int thing_dp_306 = 2131169012;

    public static final int thing_dp_307 = 2131169013;

    public static final int thing_dp_308 = 2131169014;

    public static final int thing_dp_309 = 2131169015;

    public static final int thing_dp_30_minus = 2131169016;

    public static final int thing_dp_31 = 2131169017;

    public static final int thing_dp_310 = 2131169018;

    public static final int thing_dp_311 = 2131169019;

    public static final int thing_dp_312 = 2131169020;

    public static final int thing_dp_313 = 2131169021;

    public static final int thing_dp_314 = 2131169022;

    public static final int thing_dp_315 = 2131169023;

    public static final int thing_dp_316 = 2131169024;

    public static final int thing_dp_317 = 2131169025;

    public static final int thing_dp_318 = 2131169026;

    public static final int thing_dp_319 = 2131169027;

    public static final int thing_dp_31_minus = 2131169028;

    public static final int thing_dp_32 = 2131169029;

    public static final int thing_dp_320 = 2131169030;

    public static final int thing_dp_321 = 2131169031;

    public static final int thing_dp_322 = 2131169032;

    public static final int thing_dp_323 = 2131169033;

    public static final int thing_dp_324 = 2131169034;

    public static final int thing_dp_325 = 2131169035;

    public static final int thing_dp_326 = 2131169036;

    public static final int thing_dp_327 = 2131169037;

    public static final int thing_dp_328 = 2131169038;

    public static final int thing_dp_329 = 2131169039;

    public static final int thing_dp_32_minus = 2131169040;

    public static final int thing_dp_33 = 2131169041;

    public static final int thing_dp_330 = 2131169042;

    public static final int thing_dp_331 = 2131169043;

    public static final int thing_dp_332 = 2131169044;

    public static final int thing_dp_333 = 2131169045;

    public static final int thing_dp_334 = 2131169046;

    public static final int thing_dp_335 = 2131169047;

    public static final int thing_dp_336 = 2131169048;

    public static final int thing_dp_337 = 2131169049;

    public static final int thing_dp_338 = 2131169050;

    public static final int thing_dp_339 = 2131169051;

    public static final int thing_dp_33_minus = 2131169052;

    public static final int thing_dp_34 = 2131169053;

    public static final int thing_dp_340 = 2131169054;

    public static final int thing_dp_341 = 2131169055;

    public static final int thing_dp_342 = 2131169056;

    public static final int thing_dp_343 = 2131169057;

    public static final int thing_dp_344 = 2131169058;

    public static final int thing_dp_345 = 2131169059;

    public static final int thing_dp_346 = 2131169060;

    public static final int thing_dp_347 = 2131169061;

    public static final int thing_dp_348 = 2131169062;

    public static final int thing_dp_349 = 2131169063;

    public static final int thing_dp_34_minus = 2131169064;

    public static final int thing_dp_35 = 2131169065;

    public static final int thing_dp_350 = 2131169066;

    public static final int thing_dp_351 = 2131169067;

    public static final int thing_dp_352 = 2131169068;

    public static final int thing_dp_353 = 2131169069;

    public static final int thing_dp_354 = 2131169070;

    public static final int thing_dp_355 = 2131169071;

    public static final int thing_dp_356 = 2131169072;

    public static final int thing_dp_357 = 2131169073;

    public static final int thing_dp_358 = 2131169074;

    public static final int thing_dp_359 = 2131169075;

    public static final int thing_dp_35_minus = 2131169076;

    public static final int thing_dp_36 = 2131169077;

    public static final int thing_dp_360 = 2131169078;

    public static final int thing_dp_361 = 2131169079;

    public static final int thing_dp_362 = 2131169080;

    public static final int thing_dp_363 = 2131169081;

    public static final int thing_dp_364 = 2131169082;

    public static final int thing_dp_365 = 2131169083;

    public static final int thing_dp_366 = 2131169084;

    public static final int thing_dp_367 = 2131169085;

    public static final int thing_dp_368 = 2131169086;

    public static final int thing_dp_369 = 2131169087;

    public static final int thing_dp_36_minus = 2131169088;

    public static final int thing_dp_37 = 2131169089;

    public static final int thing_dp_370 = 2131169090;

    public static final int thing_dp_371 = 2131169091;

    public static final int thing_dp_372 = 2131169092;

    public static final int thing_dp_373 = 2131169093;

    public static final int thing_dp_374 = 2131169094;

    public static final int thing_dp_375 = 2131169095;

    public static final int thing_dp_376 = 2131169096;

    public static final int thing_dp_377 = 2131169097;

    public static final int thing_dp_378 = 2131169098;

    public static final int thing_dp_379 = 2131169099;

    public static final int thing_dp_37_minus = 2131169100;

    public static final int thing_dp_38 = 2131169101;

    public static final int thing_dp_380 = 2131169102;

    public static final int thing_dp_381 = 2131169103;

    public static final int thing_dp_382 = 2131169104;

    public static final int thing_dp_383 = 2131169105;

    public static final int thing_dp_384 = 2131169106;

    public static final int thing_dp_385 = 2131169107;

    public static final int thing_dp_386 = 2131169108;

    public static final int thing_dp_387 = 2131169109;

    public static final int thing_dp_388 = 2131169110;

    public static final int thing_dp_389 = 2131169111;

    public static final int thing_dp_38_minus = 2131169112;

    public static final int thing_dp_39 = 2131169113;

    public static final int thing_dp_390 = 2131169114;

    public static final int thing_dp_391 = 2131169115;

    public static final int thing_dp_392 = 2131169116;

    public static final int thing_dp_393 = 2131169117;

    public static final int thing_dp_394 = 2131169118;

    public static final int thing_dp_395 = 2131169119;

    public static final int thing_dp_396 = 2131169120;

    public static final int thing_dp_397 = 2131169121;

    public static final int thing_dp_398 = 2131169122;

    public static final int thing_dp_399 = 2131169123;

    public static final int thing_dp_39_minus = 2131169124;

    public static final int thing_dp_3_minus = 2131169125;

    public static final int thing_dp_4 = 2131169126;

    public static final int thing_dp_40 = 2131169127;

    public static final int thing_dp_400 = 2131169128;

    public static final int thing_dp_401 = 2131169129;

    public static final int thing_dp_402 = 2131169130;

    public static final int thing_dp_403 = 2131169131;

    public static final int thing_dp_404 = 2131169132;

    public static final int thing_dp_405 = 2131169133;

    public static final int thing_dp_406 = 2131169134;

    public static final int thing_dp_407 = 2131169135;

    public static final int thing_dp_408 = 2131169136;

    public static final int thing_dp_409 = 2131169137;

    public static final int thing_dp_40_minus = 2131169138;

    public static final int thing_dp_41 = 2131169139;

    public static final int thing_dp_410 = 2131169140;

    public static final int thing_dp_411 = 2131169141;

    public static final int thing_dp_412 = 2131169142;

    public static final int thing_dp_413 = 2131169143;

    public static final int thing_dp_414 = 2131169144;

    public static final int thing_dp_415 = 2131169145;

    public static final int thing_dp_416 = 2131169146;

    public static final int thing_dp_417 = 2131169147;

    public static final int thing_dp_418 = 2131169148;

    public static final int thing_dp_419 = 2131169149;

    public static final int thing_dp_41_minus = 2131169150;

    public static final int thing_dp_42 = 2131169151;

    public static final int thing_dp_420 = 2131169152;

    public static final int thing_dp_421 = 2131169153;

    public static final int thing_dp_422 = 2131169154;

    public static final int thing_dp_423 = 2131169155;

    public static final int thing_dp_424 = 2131169156;

    public static final int thing_dp_425 = 2131169157;

    public static final int thing_dp_426 = 2131169158;

    public static final int thing_dp_427 = 2131169159;

    public static final int thing_dp_428 = 2131169160;

    public static final int thing_dp_429 = 2131169161;

    public static final int thing_dp_42_minus = 2131169162;

    public static final int thing_dp_43 = 2131169163;

    public static final int thing_dp_430 = 2131169164;

    public static final int thing_dp_431 = 2131169165;

    public static final int thing_dp_432 = 2131169166;

    public static final int thing_dp_433 = 2131169167;

    public static final int thing_dp_434 = 2131169168;

    public static final int thing_dp_435 = 2131169169;

    public static final int thing_dp_436 = 2131169170;

    public static final int thing_dp_437 = 2131169171;

    public static final int thing_dp_438 = 2131169172;

    public static final int thing_dp_439 = 2131169173;

    public static final int thing_dp_43_minus = 2131169174;

    public static final int thing_dp_44 = 2131169175;

    public static final int thing_dp_440 = 2131169176;

    public static final int thing_dp_441 = 2131169177;

    public static final int thing_dp_442 = 2131169178;

    public static final int thing_dp_443 = 2131169179;

    public static final int thing_dp_444 = 2131169180;

    public static final int thing_dp_445 = 2131169181;

    public static final int thing_dp_446 = 2131169182;

    public static final int thing_dp_447 = 2131169183;

    public static final int thing_dp_448 = 2131169184;

    public static final int thing_dp_449 = 2131169185;

    public static final int thing_dp_44_minus = 2131169186;

    public static final int thing_dp_45 = 2131169187;

    public static final int thing_dp_450 = 2131169188;

    public static final int thing_dp_451 = 2131169189;

    public static final int thing_dp_452 = 2131169190;

    public static final int thing_dp_453 = 2131169191;

    public static final int thing_dp_454 = 2131169192;

    public static final int thing_dp_455 = 2131169193;

    public static final int thing_dp_456 = 2131169194;

    public static final int thing_dp_457 = 2131169195;

    public static final int thing_dp_458 = 2131169196;

    public static final int thing_dp_459 = 2131169197;

    public static final int thing_dp_45_minus = 2131169198;

    public static final int thing_dp_46 = 2131169199;

    public static final int thing_dp_460 = 2131169200;

    public static final int thing_dp_461 = 2131169201;

    public static final int thing_dp_462 = 2131169202;

    public static final int thing_dp_463 = 2131169203;

    public static final int thing_dp_464 = 2131169204;

    public static final int thing_dp_465 = 2131169205;

    public static final int thing_dp_466 = 2131169206;

    public static final int thing_dp_467 = 2131169207;

    public static final int thing_dp_468 = 2131169208;

    public static final int thing_dp_469 = 2131169209;

    public static final int thing_dp_46_minus = 2131169210;

    public static final int thing_dp_47 = 2131169211;

    public static final int thing_dp_470 = 2131169212;

    public static final int thing_dp_471 = 2131169213;

    public static final int thing_dp_472 = 2131169214;

    public static final int thing_dp_473 = 2131169215;

    public static final int thing_dp_474 = 2131169216;

    public static final int thing_dp_475 = 2131169217;

    public static final int thing_dp_476 = 2131169218;

    public static final int thing_dp_477 = 2131169219;

    public static final int thing_dp_478 = 2131169220;

    public static final int thing_dp_479 = 2131169221;

    public static final int thing_dp_47_minus = 2131169222;

    public static final int thing_dp_48 = 2131169223;

    public static final int thing_dp_480 = 2131169224;

    public static final int thing_dp_481 = 2131169225;

    public static final int thing_dp_482 = 2131169226;

    public static final int thing_dp_483 = 2131169227;

    public static final int thing_dp_484 = 2131169228;

    public static final int thing_dp_485 = 2131169229;

    public static final int thing_dp_486 = 2131169230;

    public static final int thing_dp_487 = 2131169231;

    public static final int thing_dp_488 = 2131169232;

    public static final int thing_dp_489 = 2131169233;

    public static final int thing_dp_48_minus = 2131169234;

    public static final int thing_dp_49 = 2131169235;

    public static final int thing_dp_490 = 2131169236;

    public static final int thing_dp_491 = 2131169237;

    public static final int thing_dp_492 = 2131169238;

    public static final int thing_dp_493 = 2131169239;

    public static final int thing_dp_494 = 2131169240;

    public static final int thing_dp_495 = 2131169241;

    public static final int thing_dp_496 = 2131169242;

    public static final int thing_dp_497 = 2131169243;

    public static final int thing_dp_498 = 2131169244;

    public static final int thing_dp_499 = 2131169245;

    public static final int thing_dp_49_minus = 2131169246;

    public static final int thing_dp_4_minus = 2131169247;

    public static final int thing_dp_5 = 2131169248;

    public static final int thing_dp_50 = 2131169249;

    public static final int thing_dp_500 = 2131169250;

    public static final int thing_dp_50_minus = 2131169251;

    public static final int thing_dp_51 = 2131169252;

    public static final int thing_dp_51_minus = 2131169253;

    public static final int thing_dp_52 = 2131169254;

    public static final int thing_dp_52_minus = 2131169255;

    public static final int thing_dp_53 = 2131169256;

    public static final int thing_dp_53_minus = 2131169257;

    public static final int thing_dp_54 = 2131169258;

    public static final int thing_dp_54_minus = 2131169259;

    public static final int thing_dp_55 = 2131169260;

    public static final int thing_dp_55_minus = 2131169261;

    public static final int thing_dp_56 = 2131169262;

    public static final int thing_dp_56_minus = 2131169263;

    public static final int thing_dp_57 = 2131169264;

    public static final int thing_dp_57_minus = 2131169265;

    public static final int thing_dp_58 = 2131169266;

    public static final int thing_dp_58_minus = 2131169267;

    public static final int thing_dp_59 = 2131169268;

    public static final int thing_dp_59_minus = 2131169269;

    public static final int thing_dp_5_minus = 2131169270;

    public static final int thing_dp_6 = 2131169271;

    public static final int thing_dp_60 = 2131169272;

    public static final int thing_dp_60_minus = 2131169273;

    public static final int thing_dp_61 = 2131169274;

    public static final int thing_dp_61_minus = 2131169275;

    public static final int thing_dp_62 = 2131169276;

    public static final int thing_dp_62_minus = 2131169277;

    public static final int thing_dp_63 = 2131169278;

    public static final int thing_dp_63_minus = 2131169279;

    public static final int thing_dp_64 = 2131169280;

    public static final int thing_dp_64_minus = 2131169281;

    public static final int thing_dp_65 = 2131169282;

    public static final int thing_dp_65_minus = 2131169283;

    public static final int thing_dp_66 = 2131169284;

    public static final int thing_dp_66_minus = 2131169285;

    public static final int thing_dp_67 = 2131169286;

    public static final int thing_dp_67_minus = 2131169287;

    public static final int thing_dp_68 = 2131169288;

    public static final int thing_dp_68_minus = 2131169289;

    public static final int thing_dp_69 = 2131169290;

    public static final int thing_dp_69_minus = 2131169291;

    public static final int thing_dp_6_minus = 2131169292;

    public static final int thing_dp_7 = 2131169293;

    public static final int thing_dp_70 = 2131169294;

    public static final int thing_dp_70_minus = 2131169295;

    public static final int thing_dp_71 = 2131169296;

    public static final int thing_dp_71_minus = 2131169297;

    public static final int thing_dp_72 = 2131169298;

    public static final int thing_dp_72_minus = 2131169299;

    public static final int thing_dp_73 = 2131169300;

    public static final int thing_dp_73_minus = 2131169301;

    public static final int thing_dp_74 = 2131169302;

    public static final int thing_dp_74_minus = 2131169303;

    public static final int thing_dp_75 = 2131169304;

    public static final int thing_dp_75_minus = 2131169305;

    public static final int thing_dp_76 = 2131169306;

    public static final int thing_dp_76_minus = 2131169307;

    public static final int thing_dp_77 = 2131169308;

    public static final int thing_dp_77_minus = 2131169309;

    public static final int thing_dp_78 = 2131169310;

    public static final int thing_dp_78_minus = 2131169311;

    public static final int thing_dp_79 = 2131169312;

    public static final int thing_dp_79_minus = 2131169313;

    public static final int thing_dp_7_minus = 2131169314;

    public static final int thing_dp_8 = 2131169315;

    public static final int thing_dp_80 = 2131169316;

    public static final int thing_dp_80_minus = 2131169317;

    public static final int thing_dp_81 = 2131169318;

    public static final int thing_dp_81_minus = 2131169319;

    public static final int thing_dp_82 = 2131169320;

    public static final int thing_dp_82_minus = 2131169321;

    public static final int thing_dp_83 = 2131169322;

    public static final int thing_dp_83_minus = 2131169323;

    public static final int thing_dp_84 = 2131169324;

    public static final int thing_dp_84_minus = 2131169325;

    public static final int thing_dp_85 = 2131169326;

    public static final int thing_dp_85_minus = 2131169327;

    public static final int thing_dp_86 = 2131169328;

    public static final int thing_dp_86_minus = 2131169329;

    public static final int thing_dp_87 = 2131169330;

    public static final int thing_dp_87_minus = 2131169331;

    public static final int thing_dp_88 = 2131169332;

    public static final int thing_dp_88_minus = 2131169333;

    public static final int thing_dp_89 = 2131169334;

    public static final int thing_dp_89_minus = 2131169335;

    public static final int thing_dp_8_minus = 2131169336;

    public static final int thing_dp_9 = 2131169337;

    public static final int thing_dp_90 = 2131169338;

    public static final int thing_dp_90_minus = 2131169339;

    public static final int thing_dp_91 = 2131169340;

    public static final int thing_dp_91_minus = 2131169341;

    public static final int thing_dp_92 = 2131169342;

    public static final int thing_dp_92_minus = 2131169343;

    public static final int thing_dp_93 = 2131169344;

    public static final int thing_dp_93_minus = 2131169345;

    public static final int thing_dp_94 = 2131169346;

    public static final int thing_dp_94_minus = 2131169347;

    public static final int thing_dp_95 = 2131169348;

    public static final int thing_dp_95_minus = 2131169349;

    public static final int thing_dp_96 = 2131169350;

    public static final int thing_dp_96_minus = 2131169351;

    public static final int thing_dp_97 = 2131169352;

    public static final int thing_dp_97_minus = 2131169353;

    public static final int thing_dp_98 = 2131169354;

    public static final int thing_dp_98_minus = 2131169355;

    public static final int thing_dp_99 = 2131169356;

    public static final int thing_dp_99_minus = 2131169357;

    public static final int thing_dp_9_minus = 2131169358;

    public static final int thing_sp_10 = 2131169463;

    public static final int thing_sp_11 = 2131169464;

    public static final int thing_sp_12 = 2131169465;

    public static final int thing_sp_13 = 2131169466;

    public static final int thing_sp_14 = 2131169467;

    public static final int thing_sp_15 = 2131169468;

    public static final int thing_sp_16 = 2131169469;

    public static final int thing_sp_17 = 2131169470;

    public static final int thing_sp_18 = 2131169471;

    public static final int thing_sp_19 = 2131169472;

    public static final int thing_sp_20 = 2131169473;

    public static final int thing_sp_21 = 2131169474;

    public static final int thing_sp_22 = 2131169475;

    public static final int thing_sp_23 = 2131169476;

    public static final int thing_sp_24 = 2131169477;

    public static final int thing_sp_25 = 2131169478;

    public static final int thing_sp_26 = 2131169479;

    public static final int thing_sp_27 = 2131169480;

    public static final int thing_sp_28 = 2131169481;

    public static final int thing_sp_29 = 2131169482;

    public static final int thing_sp_30 = 2131169483;

    public static final int thing_sp_31 = 2131169484;

    public static final int thing_sp_32 = 2131169485;

    public static final int thing_sp_33 = 2131169486;

    public static final int thing_sp_34 = 2131169487;

    public static final int thing_sp_35 = 2131169488;

    public static final int thing_sp_36 = 2131169489;

    public static final int thing_sp_37 = 2131169490;

    public static final int thing_sp_38 = 2131169491;

    public static final int thing_sp_39 = 2131169492;

    public static final int thing_sp_40 = 2131169493;

    public static final int thing_sp_41 = 2131169494;

    public static final int thing_sp_42 = 2131169495;

    public static final int thing_sp_43 = 2131169496;

    public static final int thing_sp_44 = 2131169497;

    public static final int thing_sp_45 = 2131169498;

    public static final int thing_sp_46 = 2131169499;

    public static final int thing_sp_47 = 2131169500;

    public static final int thing_sp_48 = 2131169501;

    public static final int thing_sp_49 = 2131169502;

    public static final int thing_sp_50 = 2131169503;

    public static final int thing_sp_51 = 2131169504;

    public static final int thing_sp_52 = 2131169505;

    public static final int thing_sp_53 = 2131169506;

    public static final int thing_sp_54 = 2131169507;

    public static final int thing_sp_55 = 2131169508;

    public static final int thing_sp_9 = 2131169509;
  }

  public static final class layout {
    public static final int panel_switch_btn;

    static {
      panel_switch_btn = 2131558889;
    }

    private layout() {}
  }

  public static final class string {
    private string() {}

    public static final int app_name = 2132017402;
  }
}
