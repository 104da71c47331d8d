package com.example.hrv_homeopathy;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int black = 2131034145;
        public static int purple_200 = 2131034842;
        public static int purple_500 = 2131034843;
        public static int purple_700 = 2131034844;
        public static int teal_200 = 2131034857;
        public static int teal_700 = 2131034858;
        public static int white = 2131034861;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int fab_margin = 2131099792;
        public static int fragment_horizontal_margin = 2131099796;
        public static int item_transform_image_length = 2131099807;
        public static int reflow_text_block_horizontal_gap = 2131100438;
        public static int reflow_text_block_max_percent = 2131100439;
        public static int reflow_text_description_size = 2131100440;
        public static int reflow_text_title_size = 2131100441;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int avatar_1 = 2131165303;
        public static int avatar_10 = 2131165304;
        public static int avatar_11 = 2131165305;
        public static int avatar_12 = 2131165306;
        public static int avatar_13 = 2131165307;
        public static int avatar_14 = 2131165308;
        public static int avatar_15 = 2131165309;
        public static int avatar_16 = 2131165310;
        public static int avatar_2 = 2131165311;
        public static int avatar_3 = 2131165312;
        public static int avatar_4 = 2131165313;
        public static int avatar_5 = 2131165314;
        public static int avatar_6 = 2131165315;
        public static int avatar_7 = 2131165316;
        public static int avatar_8 = 2131165317;
        public static int avatar_9 = 2131165318;
        public static int ic_camera_black_24dp = 2131165341;
        public static int ic_gallery_black_24dp = 2131165344;
        public static int ic_heart_hrv = 2131165345;
        public static int ic_launcher_background = 2131165347;
        public static int ic_launcher_foreground = 2131165348;
        public static int ic_settings_black_24dp = 2131165357;
        public static int ic_slideshow_black_24dp = 2131165358;
        public static int side_nav_bar = 2131165432;
    }

    public static final class id {
        private id() {
        }

        public static int activity_container = 2131230790;
        public static int analysisButtons = 2131230797;
        public static int ansContainer = 2131230801;
        public static int app_bar_main = 2131230804;
        public static int arChart = 2131230805;
        public static int bottom_nav_view = 2131230820;
        public static int btnDelete = 2131230825;
        public static int btnDetailDelete = 2131230826;
        public static int btnDetailExport = 2131230827;
        public static int btnExport = 2131230828;
        public static int btnExportAll = 2131230829;
        public static int btnExportDbZip = 2131230830;
        public static int btnFilterNoise = 2131230831;
        public static int btnImportDbZip = 2131230832;
        public static int btnImportZip = 2131230833;
        public static int btnMatchDatabase = 2131230834;
        public static int btnMatchOk = 2131230835;
        public static int btnReset = 2131230836;
        public static int btnSaveSettings = 2131230837;
        public static int btnSaveToDatabase = 2131230838;
        public static int btnSpectralAnalysis = 2131230839;
        public static int btnStart = 2131230840;
        public static int btnStop = 2131230841;
        public static int btnWhatsapp = 2131230842;
        public static int btnYoutube = 2131230843;
        public static int cardSettings = 2131230848;
        public static int content_main = 2131230875;
        public static int coordinator_layout = 2131230879;
        public static int dbActions = 2131230888;
        public static int detailActions = 2131230900;
        public static int detailRrChart = 2131230901;
        public static int drawer_layout = 2131230918;
        public static int etPatientAge = 2131230933;
        public static int etPatientName = 2131230934;
        public static int etSearchDb = 2131230935;
        public static int etSearchHistory = 2131230936;
        public static int etSpectralMax = 2131230937;
        public static int etSpectralMin = 2131230938;
        public static int fab = 2131230942;
        public static int fftChart = 2131230944;
        public static int headerContainer = 2131230972;
        public static int historyActions = 2131230976;
        public static int imageView = 2131230987;
        public static int image_view_item_transform = 2131230988;
        public static int inputContainer = 2131230993;
        public static int ivHeaderIcon = 2131230999;
        public static int mainButtons = 2131231015;
        public static int mobile_navigation = 2131231044;
        public static int nav_contact = 2131231076;
        public static int nav_database = 2131231078;
        public static int nav_detail = 2131231079;
        public static int nav_history = 2131231080;
        public static int nav_host_fragment_content_main = 2131231082;
        public static int nav_measurement = 2131231083;
        public static int nav_reflow = 2131231084;
        public static int nav_settings = 2131231085;
        public static int nav_slideshow = 2131231086;
        public static int nav_transform = 2131231087;
        public static int nav_view = 2131231088;
        public static int pbAge = 2131231136;
        public static int pbMatch = 2131231137;
        public static int pbPns = 2131231138;
        public static int pbSns = 2131231139;
        public static int preparationLayout = 2131231147;
        public static int preparationProgress = 2131231148;
        public static int previewView = 2131231150;
        public static int progressBar = 2131231151;
        public static int rb1m = 2131231156;
        public static int rb30s = 2131231157;
        public static int rb3m = 2131231158;
        public static int rb5m = 2131231159;
        public static int rbCamera = 2131231160;
        public static int rbChest = 2131231161;
        public static int recyclerview_transform = 2131231163;
        public static int resultContainer = 2131231165;
        public static int resultsContainer = 2131231166;
        public static int rgDuration = 2131231168;
        public static int rgMode = 2131231169;
        public static int rrChart = 2131231176;
        public static int rvHistory = 2131231178;
        public static int rvMatchResults = 2131231179;
        public static int rvPermanentRecords = 2131231180;
        public static int sbBarThickness = 2131231184;
        public static int sbDefaultSensitivity = 2131231185;
        public static int sbSensitivity = 2131231186;
        public static int sensitivityContainer = 2131231207;
        public static int signalQualityBar = 2131231214;
        public static int signalQualityContainer = 2131231215;
        public static int spectralContainer = 2131231229;
        public static int statsContainer = 2131231246;
        public static int swWhiteNoise = 2131231252;
        public static int tabMatchMode = 2131231253;
        public static int textView = 2131231275;
        public static int text_reflow = 2131231279;
        public static int text_slideshow = 2131231280;
        public static int text_view_item_transform = 2131231281;
        public static int tilPatientAge = 2131231288;
        public static int tilPatientName = 2131231289;
        public static int tilSearchDb = 2131231290;
        public static int tilSearchHistory = 2131231291;
        public static int toolbar = 2131231297;
        public static int tvActualAgeVal = 2131231309;
        public static int tvAgeLabel = 2131231310;
        public static int tvBarThicknessValue = 2131231311;
        public static int tvContactEmail = 2131231312;
        public static int tvContactPhone = 2131231313;
        public static int tvContactWebsite = 2131231314;
        public static int tvDbEmpty = 2131231315;
        public static int tvDbTitle = 2131231316;
        public static int tvDefaultSensitivityValue = 2131231317;
        public static int tvDetailDate = 2131231318;
        public static int tvDetailHeartRate = 2131231319;
        public static int tvDetailHrv = 2131231320;
        public static int tvDetailPatientName = 2131231321;
        public static int tvDetailRawData = 2131231322;
        public static int tvEmpty = 2131231323;
        public static int tvFileName = 2131231324;
        public static int tvFileSize = 2131231325;
        public static int tvFooter = 2131231326;
        public static int tvHeader = 2131231327;
        public static int tvHeartRate = 2131231328;
        public static int tvHistoryTitle = 2131231329;
        public static int tvHrv = 2131231330;
        public static int tvMatchName = 2131231331;
        public static int tvMatchPercentage = 2131231332;
        public static int tvMatchResultsTitle = 2131231333;
        public static int tvPhysioAgeVal = 2131231334;
        public static int tvPnsVal = 2131231335;
        public static int tvPreparationCountdown = 2131231336;
        public static int tvRawDataLabel = 2131231337;
        public static int tvSensitivityValue = 2131231338;
        public static int tvSettingsTitle = 2131231339;
        public static int tvSignalQualityStatus = 2131231340;
        public static int tvSnsVal = 2131231341;
        public static int tvStatus = 2131231342;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_main = 2131427356;
        public static int app_bar_main = 2131427357;
        public static int content_main = 2131427358;
        public static int dialog_match_results = 2131427375;
        public static int fragment_contact = 2131427376;
        public static int fragment_detail = 2131427377;
        public static int fragment_history = 2131427378;
        public static int fragment_measurement = 2131427379;
        public static int fragment_permanent_records = 2131427380;
        public static int fragment_reflow = 2131427381;
        public static int fragment_settings = 2131427382;
        public static int fragment_slideshow = 2131427383;
        public static int fragment_transform = 2131427384;
        public static int item_history = 2131427387;
        public static int item_match_result = 2131427388;
        public static int item_transform = 2131427389;
        public static int nav_header_main = 2131427441;
    }

    public static final class menu {
        private menu() {
        }

        public static int bottom_navigation = 2131558400;
        public static int navigation_drawer = 2131558401;
        public static int overflow = 2131558402;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 2131623936;
        public static int ic_launcher_round = 2131623937;
    }

    public static final class navigation {
        private navigation() {
        }

        public static int mobile_navigation = 2131689472;
    }

    public static final class string {
        private string() {
        }

        public static int action_settings = 2131820571;
        public static int actual_age_default = 2131820572;
        public static int actual_age_format = 2131820573;
        public static int app_name = 2131820575;
        public static int btn_hide_analysis = 2131820583;
        public static int btn_spectral = 2131820584;
        public static int camera_permission_required = 2131820592;
        public static int db_record_date_format = 2131820597;
        public static int db_record_deleted = 2131820598;
        public static int error_empty_name = 2131820601;
        public static int error_not_enough_data = 2131820603;
        public static int error_patient_age = 2131820604;
        public static int error_patient_name = 2131820605;
        public static int export_report = 2131820606;
        public static int fab_content_description = 2131820608;
        public static int failed_delete = 2131820611;
        public static int footer_text = 2131820612;
        public static int header_icon_desc = 2131820613;
        public static int header_title = 2131820614;
        public static int hint_record_name = 2131820616;
        public static int hr_default = 2131820617;
        public static int hr_format = 2131820618;
        public static int hrv_default = 2131820619;
        public static int hrv_format = 2131820620;
        public static int image_view_item_transform_content_description = 2131820622;
        public static int lorem_ipsum = 2131820624;
        public static int lorem_ipsum_title = 2131820625;
        public static int measurement_stopped = 2131820664;
        public static int menu_reflow = 2131820665;
        public static int menu_settings = 2131820666;
        public static int menu_slideshow = 2131820667;
        public static int menu_transform = 2131820668;
        public static int nav_header_desc = 2131820733;
        public static int nav_header_subtitle = 2131820734;
        public static int nav_header_title = 2131820735;
        public static int navigation_drawer_close = 2131820736;
        public static int navigation_drawer_open = 2131820737;
        public static int percent_format = 2131820743;
        public static int physio_age_default = 2131820744;
        public static int physio_age_format = 2131820745;
        public static int prepare_instr = 2131820746;
        public static int record_info_format = 2131820747;
        public static int report_deleted = 2131820748;
        public static int report_saved = 2131820749;
        public static int save_failed = 2131820750;
        public static int sensitivity_default = 2131820755;
        public static int status_camera = 2131820759;
        public static int status_chest = 2131820760;
        public static int status_complete_format = 2131820761;
        public static int status_cover_firmly = 2131820762;
        public static int status_detecting = 2131820763;
        public static int status_failed = 2131820764;
        public static int status_measuring_format = 2131820765;
        public static int status_ready = 2131820766;
        public static int status_recording_chest = 2131820767;
        public static int status_stopped = 2131820768;
        public static int status_unstable = 2131820769;
        public static int status_waiting_finger = 2131820770;
        public static int success_save_db = 2131820771;
        public static int title_save_db = 2131820772;
        public static int white_noise_label = 2131820773;
    }

    public static final class style {
        private style() {
        }

        public static int Theme_HRVHomeopathy = 2131886631;
        public static int Theme_HRVHomeopathy_AppBarOverlay = 2131886632;
        public static int Theme_HRVHomeopathy_NoActionBar = 2131886633;
        public static int Theme_HRVHomeopathy_PopupOverlay = 2131886634;
    }

    public static final class xml {
        private xml() {
        }

        public static int backup_rules = 2132017152;
        public static int data_extraction_rules = 2132017153;
        public static int file_paths = 2132017154;
    }
}
