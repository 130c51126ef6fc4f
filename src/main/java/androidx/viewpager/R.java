package androidx.viewpager;

public final class R {
  private R() {}

  public static final class attr {
    public static final int alpha = 2130968635;
    public static final int font = 2130969296;
    public static final int fontProviderAuthority = 2130969298;
    public static final int fontProviderCerts = 2130969299;
    public static final int fontProviderFetchStrategy = 2130969301;
    public static final int fontProviderFetchTimeout = 2130969302;
    public static final int fontProviderPackage = 2130969303;
    public static final int fontProviderQuery = 2130969304;
    public static final int fontStyle = 2130969306;
    public static final int fontVariationSettings = 2130969307;
    public static final int fontWeight = 2130969308;
    public static final int ttcIndex = 2130970695;

    private attr() {}
  }

  public static final class color {
    public static final int notification_action_color_filter = 2131100965;
    public static final int notification_icon_bg_color = 2131100966;
    public static final int ripple_material_light = 2131101334;
    public static final int secondary_text_default_material_light = 2131101341;

    private color() {}
  }

  public static final class dimen {
    public static final int compat_button_inset_horizontal_material = 2131165327;

    public static final int compat_button_inset_vertical_material = 2131165328;
    public static final int compat_button_padding_horizontal_material = 2131165329;
    public static final int compat_button_padding_vertical_material = 2131165330;
    public static final int compat_control_corner_material = 2131165331;
    public static final int compat_notification_large_icon_max_height = 2131165332;
    public static final int compat_notification_large_icon_max_width = 2131165333;
    public static final int notification_action_icon_size = 2131166822;
    public static final int notification_action_text_size = 2131166823;
    public static final int notification_big_circle_margin = 2131166824;
    public static final int notification_content_margin_start = 2131166825;
    public static final int notification_large_icon_height = 2131166826;
    public static final int notification_large_icon_width = 2131166827;
    public static final int notification_main_column_padding_top = 2131166828;
    public static final int notification_media_narrow_margin = 2131166829;
    public static final int notification_right_icon_size = 2131166830;
    public static final int notification_right_side_padding_top = 2131166831;
    public static final int notification_small_icon_background_padding = 2131166832;
    public static final int notification_small_icon_size_as_large = 2131166833;
    public static final int notification_subtext_size = 2131166834;
    public static final int notification_top_pad = 2131166835;
    public static final int notification_top_pad_large_text = 2131166836;

    private dimen() {}
  }

  public static final class drawable {
    public static final int notification_action_background = 2131231776;
    public static final int notification_bg = 2131231777;
    public static final int notification_bg_low = 2131231778;
    public static final int notification_bg_low_normal = 2131231779;
    public static final int notification_bg_low_pressed = 2131231780;
    public static final int notification_bg_normal = 2131231781;
    public static final int notification_bg_normal_pressed = 2131231782;
    public static final int notification_icon_background = 2131231783;
    public static final int notification_template_icon_bg = 2131231785;
    public static final int notification_template_icon_low_bg = 2131231786;
    public static final int notification_tile_bg = 2131231787;
    public static final int notify_panel_notification_icon_bg = 2131231788;

    private drawable() {}
  }

  public static final class id {
    public static final int action_container = 2131427412;
    public static final int action_divider = 2131427414;
    public static final int action_image = 2131427418;
    public static final int action_text = 2131427426;
    public static final int actions = 2131427427;
    public static final int async = 2131427495;
    public static final int blocking = 2131427593;
    public static final int chronometer = 2131427671;
    public static final int forever = 2131427934;
    public static final int icon = 2131428029;
    public static final int icon_group = 2131428034;
    public static final int info = 2131428059;
    public static final int italic = 2131428285;
    public static final int line1 = 2131428383;
    public static final int line3 = 2131428384;
    public static final int normal = 2131428744;
    public static final int notification_background = 2131428746;
    public static final int notification_main_column = 2131428747;
    public static final int notification_main_column_container = 2131428748;
    public static final int right_icon = 2131428890;
    public static final int right_side = 2131428893;
    public static final int tag_transition_group = 2131429052;
    public static final int tag_unhandled_key_event_manager = 2131429053;
    public static final int tag_unhandled_key_listeners = 2131429054;
    public static final int text = 2131429057;
    public static final int text2 = 2131429058;
    public static final int time = 2131429078;
    public static final int title = 2131429082;

    private id() {}
  }

  public static final class integer {
    public static final int status_bar_notification_info_maxnum = 2131493009;

    private integer() {}
  }

  public static final class layout {
    public static final int notification_action = 2131624425;
    public static final int notification_action_tombstone = 2131624426;
    public static final int notification_template_custom_big = 2131624433;
    public static final int notification_template_icon_group = 2131624434;
    public static final int notification_template_part_chronometer = 2131624438;
    public static final int notification_template_part_time = 2131624439;

    private layout() {}
  }

  public static final class string {
    public static final int status_bar_notification_info_overflow = 2132018195;

    private string() {}
  }

  public static final class style {
    public static final int TextAppearance_Compat_Notification = 2132083315;
    public static final int TextAppearance_Compat_Notification_Info = 2132083316;
    public static final int TextAppearance_Compat_Notification_Line2 = 2132083318;
    public static final int TextAppearance_Compat_Notification_Time = 2132083321;
    public static final int TextAppearance_Compat_Notification_Title = 2132083323;
    public static final int Widget_Compat_NotificationActionContainer = 2132083777;
    public static final int Widget_Compat_NotificationActionText = 2132083778;

    private style() {}
  }

  public static final class styleable {
    public static final int ColorStateListItem_android_color = 0;
    public static final int ColorStateListItem_android_alpha = 1;
    public static final int ColorStateListItem_android_lStar = 2;
    public static final int ColorStateListItem_alpha = 3;
    public static final int ColorStateListItem_lStar = 4;
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 1;
    public static final int FontFamily_fontProviderFallbackQuery = 2;
    public static final int FontFamily_fontProviderFetchStrategy = 3;
    public static final int FontFamily_fontProviderFetchTimeout = 4;
    public static final int FontFamily_fontProviderPackage = 5;
    public static final int FontFamily_fontProviderQuery = 6;
    public static final int FontFamily_fontProviderSystemFontFamily = 7;
    public static final int FontFamilyFont_android_font = 0;
    public static final int FontFamilyFont_android_fontStyle = 2;
    public static final int FontFamilyFont_android_fontVariationSettings = 4;
    public static final int FontFamilyFont_android_fontWeight = 1;
    public static final int FontFamilyFont_android_ttcIndex = 3;
    public static final int FontFamilyFont_font = 5;
    public static final int FontFamilyFont_fontStyle = 6;
    public static final int FontFamilyFont_fontVariationSettings = 7;
    public static final int FontFamilyFont_fontWeight = 8;
    public static final int FontFamilyFont_ttcIndex = 9;
    public static final int GradientColorItem_android_color = 0;
    public static final int GradientColorItem_android_offset = 1;
    public static final int GradientColor_android_centerColor = 7;
    public static final int GradientColor_android_centerX = 3;
    public static final int GradientColor_android_centerY = 4;
    public static final int GradientColor_android_endColor = 1;
    public static final int GradientColor_android_endX = 10;
    public static final int GradientColor_android_endY = 11;
    public static final int GradientColor_android_gradientRadius = 5;
    public static final int GradientColor_android_startColor = 0;
    public static final int GradientColor_android_startX = 8;
    public static final int GradientColor_android_startY = 9;
    public static final int GradientColor_android_tileMode = 6;
    public static final int GradientColor_android_type = 2;
    public static final int[] ColorStateListItem = {
      16843173, 16843551, 16844359, 2130968635, 2130969534
    };
    public static final int[] FontFamily = {
      2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305
    };
    public static final int[] FontFamilyFont = {
      16844082, 16844083, 16844095, 16844143, 16844144, 2130969296, 2130969306, 2130969307,
          2130969308, 2130970695
    };
    public static final int[] GradientColor = {
      16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
          16844048, 16844049, 16844050, 16844051
    };
    public static final int[] GradientColorItem = {16843173, 16844052};

    private styleable() {}
  }
}
