package com.jalvitro.equipinvmgr;

/**
 *  장비관리 앱의 리소스 ID 를 참조하는 클래스
 *  색상, 치수, drawable, id, layout, 문자열 등의 ID 를 담는다.
 */
public final class R {
    private R() {
    }

    /**
     * Custom color ID 를 저장하는 클래스
     */
    public static final class color {
        /**
         * 기저 배경색을 참조하는 color ID
         */
        public static final int bg_base = 2131034145;

        /**
         * 등록 확인 배경색을 참조하는 color ID
         */
        public static final int bg_confirm_register = 2131034146;

        /**
         * 버튼 기본 배경색을 참조하는 color ID
         */
        public static final int bg_default_btn = 2131034147;

        /**
         * 정보 제목 배경색을 참조하는 color ID
         */
        public static final int bg_info_title = 2131034148;

        /**
         * 정보 값 배경색을 참조하는 color ID
         */
        public static final int bg_info_value = 2131034149;

        /**
         * 리스트 아이템 기본 배경색을 참조하는 color ID
         */
        public static final int bg_list_item_base = 2131034150;

        /**
         * 리스트 아이템 OK 배경색을 참조하는 color ID
         */
        public static final int bg_list_item_ok = 2131034151;

        /**
         * Main 제목 배경색을 참조하는 color ID
         */
        public static final int bg_main_title = 2131034152;

        /**
         * Title bar 배경색을 참조하는 color ID
         */
        public static final int bg_title_bar = 2131034153;

        /**
         * 검정색을 참조하는 color ID
         */
        public static final int black = 2131034154;

        /**
         * 파란색을 참조하는 color ID
         */
        public static final int blue = 2131034155;

        /**
         * 초록색을 참조하는 color ID
         */
        public static final int green = 2131034215;

        /**
         * 아이콘 배경색을 참조하는 color ID
         */
        public static final int ic_app_icon_background = 2131034218;

        public static final int purple_200 = 2131034314;

        public static final int purple_500 = 2131034315;

        public static final int purple_700 = 2131034316;

        /**
         * 빨간색을 참조하는 color ID
         */
        public static final int red = 2131034318;

        /**
         * Ripple 효과 시의 색상을 참조하는 color ID
         */
        public static final int ripple = 2131034319;

        public static final int teal_200 = 2131034332;

        public static final int teal_700 = 2131034333;

        /**
         * 기본 버튼 글씨 색을 참조하는 color ID
         */
        public static final int text_default_btn = 2131034336;

        /**
         * 정보 제목 글씨 색을 참조하는 color ID
         */
        public static final int text_info_title = 2131034337;

        /**
         * 정보 값 글씨 색을 참조하는 color ID
         */
        public static final int text_info_value = 2131034338;

        /**
         * 투명색을 참조하는 color ID
         */
        public static final int transparent = 2131034341;

        /**
         * 흰색을 참조하는 color ID
         */
        public static final int white = 2131034342;

        private color() {
        }
    }

    /**
     * Custom dimension ID 를 저장하는 클래스
     */
    public static final class dimen {
        /**
         * 버튼 안의 아이콘 사이즈를 참조하는 Dimension ID
         */
        public static final int btn_icon = 2131099731;

        /**
         * 메인 화면의 아이콘 사이즈를 참조하는 Dimension ID
         */
        public static final int btn_main_icon = 2131099732;

        /**
         * 버튼 간 간격을 참조하는 Dimension ID
         */
        public static final int btn_margin = 2131099733;

        /**
         * 버튼 자식 요소(아이콘의 상하좌우 여백 등)의 간격을 참조하는 Dimension ID
         */
        public static final int btn_padding = 2131099734;

        /**
         * 버튼 안에서의 제목 간격(여백)을 참조하는 Dimension ID
         */
        public static final int btn_title_margin = 2131099735;

        /**
         * 버튼 안에서의 제목의 사방 여백을 참조하는 Dimension ID
         */
        public static final int btn_title_padding = 2131099736;

        public static final int btn_title_weight_land = 2131099737;

        public static final int btn_title_weight_port = 2131099738;

        public static final int dialog_message_padding = 2131099798;

        public static final int dialog_message_size = 2131099799;

        public static final int dialog_title_size = 2131099800;

        public static final int ll_btn_margin = 2131099816;

        public static final int ll_info_margin = 2131099817;

        public static final int main_info_text_size = 2131099818;

        public static final int tv_caption_padding = 2131100084;

        public static final int tv_footer_info_padding = 2131100085;

        public static final int tv_info_padding = 2131100086;

        public static final int tv_list_item_padding = 2131100087;

        public static final int tv_title_padding = 2131100088;

        private dimen() {
        }
    }

    /**
     * Custom drawable ID 를 저장하는 클래스
     */
    public static final class drawable {
        /**
         * 정보 제목 배경 인출선(border)를 참조하는 drawable ID
         */
        public static final int border_info_title = 2131165272;

        /**
         * 정보 값 배경 인출선(border)를 참조하는 drawable ID
         */
        public static final int border_info_value = 2131165273;

        /**
         * 입력 필드 인출선(border)를 참조하는 drawable ID
         */
        public static final int border_input_field = 2131165274;

        /**
         * 메시지 제목 인출선(border)를 참조하는 drawable ID
         */
        public static final int border_message_dialog_title = 2131165275;

        /**
         * 투명 인출선(border)를 참조하는 drawable ID
         */
        public static final int border_transparent = 2131165276;

        public static final int equipinvmgr_logo = 2131165290;

        /**
         * 목록 추가 아이콘 drawable ID
         */
        public static final int ic_add_list = 2131165291;

        /**
         * 뒤로가기 아이콘 drawable ID
         */
        public static final int ic_arrow_back = 2131165292;

        /**
         * Clear 아이콘 drawable ID
         */
        public static final int ic_clean = 2131165293;

        /**
         * 확인 아이콘 drawable ID
         */
        public static final int ic_confirm = 2131165295;

        /**
         * Contactless 아이콘 drawable ID
         */
        public static final int ic_contactless = 2131165296;

        /**
         * 삭제/제거 아이콘 drawable ID
         */
        public static final int ic_delete = 2131165297;

        /**
         * 아래쪽 더블 화살표 아이콘 drawable ID
         */
        public static final int ic_double_arrow_down = 2131165298;

        /**
         * 우측 더블 화살표 아이콘 drawable ID
         */
        public static final int ic_double_arrow_right = 2131165299;

        /**
         * 편집 선 아이콘 drawable ID
         */
        public static final int ic_edit_line = 2131165300;

        /**
         * 편집 노트 아이콘 drawable ID
         */
        public static final int ic_edit_note = 2131165301;

        /**
         * 오류 아이콘 drawable ID
         */
        public static final int ic_error = 2131165302;

        /**
         * 필터 아이콘 drawable ID
         */
        public static final int ic_filter = 2131165303;

        /**
         * 정보 아이콘 drawable ID
         */
        public static final int ic_info = 2131165304;

        public static final int ic_launcher_background = 2131165306;

        public static final int ic_launcher_foreground = 2131165307;

        /**
         * Outbox 아이콘 drawable ID
         */
        public static final int ic_outbox = 2131165312;

        /**
         * Read(읽다) 아이콘 drawable ID
         */
        public static final int ic_read = 2131165313;

        /**
         * 저장 아이콘 drawable ID
         */
        public static final int ic_save = 2131165314;

        /**
         * 찾기 아이콘 drawable ID
         */
        public static final int ic_search = 2131165315;

        /**
         * 설정 아이콘 drawable ID
         */
        public static final int ic_settings = 2131165316;

        /**
         * 성공 아이콘 drawable ID
         */
        public static final int ic_success = 2131165317;

        /**
         * 경고 아이콘 drawable ID
         */
        public static final int ic_warning = 2131165318;

        /**
         * 버튼 Ripple 효과를 참조하는 drawable ID
         */
        public static final int ripple_button = 2131165352;

        /**
         * 리스트뷰 아이템 Ripple 효과를 참조하는 drawable ID
         */
        public static final int ripple_list_item = 2131165353;

        /**
         * 리스트뷰 OK 아이템 Ripple 효과를 참조하는 drawable ID
         */
        public static final int ripple_list_item_ok = 2131165354;

        /**
         * Zebra 아이콘 drawable ID
         */
        public static final int zebra_icon = 2131165358;

        private drawable() {
        }
    }

    /**
     * Custom id 를 저장하는 클래스
     */
    public static final class id {
        /**
         * Activity2100 버튼 id
         */
        public static final int btn_act2100 = 2131230808;

        /**
         * Activity2200 버튼 id
         */
        public static final int btn_act2200 = 2131230809;

        /**
         * Activity2300 버튼 id
         */
        public static final int btn_act2300 = 2131230810;

        /**
         * Activity2400 버튼 id
         */
        public static final int btn_act2400 = 2131230811;

        /**
         * Activity3200 버튼 id
         */
        public static final int btn_act3200 = 2131230812;

        /**
         * Activity3300 버튼 id
         */
        public static final int btn_act3300 = 2131230813;

        /**
         * Clear 버튼 id
         */
        public static final int btn_clear = 2131230814;

        /**
         * 필터 조건 삭제 버튼 id
         */
        public static final int btn_clear_conditions = 2131230815;

        /**
         * 필터 버튼 id
         */
        public static final int btn_filter = 2131230816;

        /**
         * 입력 버튼 id
         */
        public static final int btn_input = 2131230817;

        /**
         * 좌측 버튼 id
         */
        public static final int btn_left = 2131230818;

        /**
         * 중립(neutral) 버튼 id
         */
        public static final int btn_neutral = 2131230819;

        /**
         * 확인(positive) 버튼 id
         */
        public static final int btn_positive = 2131230820;

        /**
         * 우측 버튼 id
         */
        public static final int btn_right = 2131230821;

        /**
         * 루트 레이아웃 id
         */
        public static final int cl_root = 2131230839;

        /**
         * Custom 다이얼로그 id
         */
        public static final int dialog_custom = 2131230869;

        /**
         * 장치명 입력 id
         */
        public static final int et_device = 2131230892;

        public static final int et_product = 2131230893;

        /**
         * 값 입력 id
         */
        public static final int et_value = 2131230894;

        /**
         * 1번째 버튼 하단 여백 id
         */
        public static final int gl_btn_1_bottom = 2131230911;

        /**
         * 1번째 버튼 상단 여백 id
         */
        public static final int gl_btn_1_top = 2131230912;

        /**
         * 2번째 버튼 하단 여백 id
         */
        public static final int gl_btn_2_bottom = 2131230913;

        /**
         * 2번째 버튼 상단 여백 id
         */
        public static final int gl_btn_2_top = 2131230914;

        /**
         * 3번째 버튼 하단 여백 id
         */
        public static final int gl_btn_3_bottom = 2131230915;

        /**
         * 3번째 버튼 상단 여백 id
         */
        public static final int gl_btn_3_top = 2131230916;

        /**
         * 헤더 버튼 수평 Guideline id
         */
        public static final int gl_btn_header_horizontal = 2131230917;

        /**
         * 헤더 버튼 수직 Guideline id
         */
        public static final int gl_btn_header_vertical = 2131230918;

        /**
         * 중앙 수평 Guideline id
         */
        public static final int gl_center_horizontal = 2131230919;

        /**
         * 첫 번째 정보 하단 여백 id
         */
        public static final int gl_first_info_bottom = 2131230920;

        /**
         * 첫 번째 줄 하단 여백 id
         */
        public static final int gl_first_line_bottom = 2131230921;

        /**
         * 첫 번째 줄 상단 여백 id
         */
        public static final int gl_first_line_top = 2131230922;

        /**
         * 푸터 높이 구분 Guideline id
         */
        public static final int gl_footer = 2131230923;

        public static final int gl_fourth_info_value_bottom = 2131230924;

        /**
         * 헤더 높이 구분 Guideline id
         */
        public static final int gl_header = 2131230925;

        /**
         * 정보 하단 여백 id
         */
        public static final int gl_info_bottom = 2131230926;

        /**
         * 캡션 영역 하단 여백 id
         */
        public static final int gl_ll_caption_bottom = 2131230927;

        /**
         * 두번째 정보값 하단 여백 id
         */
        public static final int gl_second_info_value_bottom = 2131230928;

        /**
         * 두번째 정보값 하단 여백 id
         */
        public static final int gl_second_info_value_bottom2 = 2131230929;

        /**
         * 두 번째 줄 하단 여백 id
         */
        public static final int gl_second_line_bottom = 2131230930;

        /**
         * 두 번째 줄 상단 여백 id
         */
        public static final int gl_second_line_top = 2131230931;

        /**
         * Tag Id 제목 하단 여백 id
         */
        public static final int gl_tag_id_title_bottom = 2131230932;

        /**
         * Tag Id 값 하단 여백 id
         */
        public static final int gl_tag_id_value_bottom = 2131230933;

        /**
         * 세번째 정보 제목 하단 여백 id
         */
        public static final int gl_third_info_title_bottom = 2131230934;

        /**
         * 세번째 정보값 하단 여백 id
         */
        public static final int gl_third_info_value_bottom = 2131230935;

        /**
         * 세 번째 줄 하단 여백 id
         */
        public static final int gl_third_line_bottom = 2131230936;

        /**
         * 세 번째 줄 상단 여백 id
         */
        public static final int gl_third_line_top = 2131230937;

        public static final int iv_act4000 = 2131230961;

        public static final int iv_main_title = 2131230962;

        public static final int ll_act2000_title = 2131230974;

        public static final int ll_act3000_title = 2131230975;

        public static final int ll_act4000_title = 2131230976;

        public static final int ll_caption = 2131230977;

        public static final int ll_category = 2131230978;

        public static final int ll_control = 2131230979;

        public static final int ll_control_field = 2131230980;

        public static final int ll_device = 2131230981;

        public static final int ll_first_info = 2131230982;

        public static final int ll_info = 2131230983;

        public static final int ll_info_field = 2131230984;

        public static final int ll_input_field = 2131230985;

        public static final int ll_input_spinner = 2131230986;

        public static final int ll_line_1 = 2131230987;

        public static final int ll_line_2 = 2131230988;

        public static final int ll_line_3 = 2131230989;

        public static final int ll_line_4 = 2131230990;

        public static final int ll_maker = 2131230991;

        public static final int ll_new_tag_info = 2131230992;

        public static final int ll_product = 2131230993;

        public static final int ll_product_info = 2131230994;

        public static final int ll_product_info_lower_line = 2131230995;

        public static final int ll_product_info_upper_line = 2131230996;

        public static final int ll_radio_strength = 2131230997;

        public static final int ll_section = 2131230998;

        public static final int ll_status = 2131230999;

        public static final int ll_storage = 2131231000;

        public static final int lv_filter = 2131231001;

        public static final int progress = 2131231086;

        public static final int spn_category = 2131231137;

        public static final int spn_maker = 2131231138;

        /**
         * 구역 spinner id
         */
        public static final int spn_section = 2131231139;

        public static final int spn_status = 2131231140;

        public static final int spn_storage = 2131231141;

        public static final int spn_value = 2131231142;

        public static final int sv_control_field = 2131231160;

        /**
         * 캡션 TextView id
         */
        public static final int tv_caption = 2131231211;

        public static final int tv_caption_1 = 2131231212;

        public static final int tv_caption_2 = 2131231213;

        public static final int tv_caption_category = 2131231214;

        public static final int tv_caption_device = 2131231215;

        /**
         * 제조사 캡션 id
         */
        public static final int tv_caption_maker = 2131231216;

        public static final int tv_caption_product = 2131231217;

        /**
         * 구역 캡션 id
         */
        public static final int tv_caption_section = 2131231218;

        public static final int tv_caption_status = 2131231219;

        public static final int tv_caption_storage = 2131231220;

        public static final int tv_category = 2131231221;

        /**
         * 장치명 id
         */
        public static final int tv_device = 2131231222;

        /**
         * footer 좌측 정보를 위한 id
         */
        public static final int tv_foot_left = 2131231223;

        /**
         * footer 우측 정보를 위한 id
         */
        public static final int tv_foot_right = 2131231224;

        public static final int tv_location_level_value = 2131231225;

        public static final int tv_location_value = 2131231226;

        /**
         * 제조사 id
         */
        public static final int tv_maker = 2131231227;

        /**
         * 메모 정보값
         */
        public static final int tv_memo_value = 2131231228;

        public static final int tv_message = 2131231229;

        public static final int tv_new_tag_id_value = 2131231230;

        /**
         * 상품명 id
         */
        public static final int tv_product = 2131231231;

        public static final int tv_radio_strength_title = 2131231232;

        /**
         * 구역명 id
         */
        public static final int tv_section = 2131231233;

        /**
         * 구역값 id
         */
        public static final int tv_section_value = 2131231234;

        /**
         * Serial 라벨 id
         */
        public static final int tv_serial = 2131231235;

        /**
         * Serial 값 id
         */
        public static final int tv_serial_value = 2131231236;

        /**
         * 상태값
         */
        public static final int tv_status_value = 2131231237;

        public static final int tv_storage_location = 2131231238;

        public static final int tv_storage_value = 2131231239;

        public static final int tv_tag_id_title = 2131231240;

        public static final int tv_tag_id_value = 2131231241;

        public static final int tv_title = 2131231242;

        public static final int v_footer = 2131231248;

        public static final int v_l1 = 2131231249;

        public static final int v_l2 = 2131231250;

        public static final int v_l3 = 2131231251;

        public static final int v_l4 = 2131231252;

        public static final int v_l5 = 2131231253;

        public static final int v_title_background = 2131231254;

        private id() {
        }
    }

    /**
     * Custom layout ID 를 저장하는 클래스
     */
    public static final class layout {
        public static final int act1000 = 2131427356;

        /**
         * Activity2000 layout
         */
        public static final int act2000 = 2131427357;

        /**
         * Activity3000 layout
         */
        public static final int act3000 = 2131427358;

        /**
         * Activity4000 layout
         */
        public static final int act4000 = 2131427359;

        public static final int dialog_double_button = 2131427376;

        public static final int dialog_filter_inventory = 2131427377;

        public static final int dialog_filter_item = 2131427378;

        /**
         * Stock 필터링용 dialog 의 layout
         */
        public static final int dialog_filter_stock = 2131427379;

        public static final int dialog_inputter = 2131427380;

        public static final int dialog_progress = 2131427381;

        public static final int dialog_single_button = 2131427382;

        public static final int input_item_edit_text = 2131427383;

        public static final int input_item_spinner = 2131427384;

        /**
         * Inventory 리스트 아이템의 layout
         */
        public static final int list_item_inventory = 2131427385;

        public static final int list_item_item = 2131427386;

        /**
         * Stock 리스트 아이템의 layout
         */
        public static final int list_item_stock = 2131427387;

        /**
         * Spinner 선택 시 리스트 아이템을 보여줄 때 적용되는 Layout 을 참조하는 ID
         */
        public static final int simple_spinner_dropdown_item = 2131427440;

        public static final int view_radio_strength = 2131427457;

        public static final int view_stock_info = 2131427458;

        public static final int view_update_stock_info = 2131427459;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_app_icon = 2131492864;

        public static final int ic_app_icon_foreground = 2131492865;

        public static final int ic_app_icon_round = 2131492866;

        public static final int ic_launcher = 2131492867;

        public static final int ic_launcher_round = 2131492868;

        private mipmap() {
        }
    }

    /**
     * Custom raw ID 를 저장하는 클래스
     */
    public static final class raw {
        public static final int beep = 2131623936;

        public static final int l1 = 2131623937;

        public static final int l2 = 2131623938;

        public static final int l3 = 2131623939;

        public static final int l4 = 2131623940;

        public static final int l5 = 2131623941;

        private raw() {
        }
    }

    /**
     * Custom string ID 를 저장하는 클래스
     */
    public static final class string {
        public static final int app_name = 2131689499;

        public static final int btn_clear = 2131689504;

        public static final int btn_clear_conditions = 2131689505;

        public static final int btn_delete = 2131689506;

        /**
         * 재고 삭제 버튼
         */
        public static final int btn_delete_stock = 2131689507;

        public static final int btn_edit = 2131689508;

        /**
         * 재고 편집 버튼
         */
        public static final int btn_edit_stock = 2131689509;

        public static final int btn_filter = 2131689510;

        public static final int btn_input = 2131689511;

        public static final int btn_register = 2131689512;

        public static final int btn_return = 2131689513;

        public static final int btn_save = 2131689514;

        public static final int btn_search = 2131689515;

        /**
         * 재고 선택용 버튼
         */
        public static final int btn_select_stock = 2131689516;

        public static final int btn_update = 2131689517;

        /**
         * 분류 캡션
         */
        public static final int caption_category = 2131689518;

        /**
         * 장치명 캡션
         */
        public static final int caption_device = 2131689519;

        /**
         * 위치 캡션
         */
        public static final int caption_location = 2131689520;

        /**
         * 제조사 캡션
         */
        public static final int caption_maker = 2131689521;

        public static final int caption_product = 2131689522;

        public static final int caption_radio_strength = 2131689523;

        /**
         * 구역 캡션
         */
        public static final int caption_section = 2131689524;

        /**
         * 장비 Serial caption
         */
        public static final int caption_serial = 2131689525;

        /**
         * 상태 caption
         */
        public static final int caption_status = 2131689526;

        public static final int caption_storage = 2131689527;

        /**
         * Tag Id 캡션
         */
        public static final int caption_tag_id = 2131689528;

        /**
         * Inventory 필터링을 위한 다이얼로그창의 제목
         */
        public static final int dialog_title_filter_inventory = 2131689534;

        /**
         * 제품 정보 필터링을 위한 다이얼로그창의 제목
         */
        public static final int dialog_title_filter_item = 2131689535;

        public static final int dialog_title_filter_stock = 2131689536;

        public static final int hint_filter_name = 2131689542;

        /**
         * Inventory caption 1
         */
        public static final int inventory_caption_1 = 2131689544;

        /**
         * Inventory caption 2
         */
        public static final int inventory_caption_2 = 2131689545;

        public static final int item_caption_1 = 2131689546;

        public static final int item_caption_2 = 2131689547;

        public static final int stock_caption_1 = 2131689611;

        public static final int stock_caption_2 = 2131689612;

        public static final int title_act1000 = 2131689613;

        public static final int title_act2100 = 2131689614;

        public static final int title_act2200 = 2131689615;

        public static final int title_act2210 = 2131689616;

        public static final int title_act2220 = 2131689617;

        public static final int title_act2300 = 2131689618;

        public static final int title_act2310 = 2131689619;

        public static final int title_act2320 = 2131689620;

        public static final int title_act2400 = 2131689621;

        public static final int title_act3100 = 2131689622;

        public static final int title_act3200 = 2131689623;

        public static final int title_act3300 = 2131689624;

        public static final int title_act4000 = 2131689625;

        private string() {
        }
    }

    /**
     * Custom style ID 를 저장하는 클래스
     */
    public static final class style {
        /**
         * 앱 테마를 참조하는 style ID
         */
        public static final int Theme_EquipInvMgr = 2131755425;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2131886080;

        public static final int data_extraction_rules = 2131886081;

        public static final int provider_paths = 2131886082;

        private xml() {
        }
    }
}
