package com.example.chronocumapocket2;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int splash=0x7f020001;
    }
    public static final class id {
        public static final int action_menu_accueil=0x7f090000;
        public static final int action_menu_act_delete=0x7f090007;
        public static final int action_menu_act_remplacer=0x7f090006;
        public static final int action_menu_histo=0x7f090002;
        public static final int action_menu_histo_delete=0x7f090009;
        public static final int action_menu_histo_view=0x7f090008;
        public static final int action_menu_interv_absence=0x7f090010;
        public static final int action_menu_interv_chantier=0x7f09000a;
        public static final int action_menu_interv_entretien=0x7f09000c;
        public static final int action_menu_interv_frais=0x7f09000f;
        public static final int action_menu_interv_ig=0x7f09000e;
        public static final int action_menu_interv_miseadisposition=0x7f09000d;
        public static final int action_menu_interv_tournee=0x7f09000b;
        public static final int action_menu_maj=0x7f090004;
        public static final int action_menu_quit=0x7f090005;
        public static final int action_menu_settings=0x7f090003;
        public static final int action_menu_tablesbases=0x7f090001;
        public static final int action_menu_tour_adh_delete=0x7f090011;
        public static final int action_menu_user_abort=0x7f090015;
        public static final int action_menu_user_defaut=0x7f090013;
        public static final int action_menu_user_delete=0x7f090014;
        public static final int action_menu_user_synchro=0x7f090012;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int custom_edit_text=0x7f030001;
    }
    public static final class menu {
        public static final int main=0x7f080000;
        public static final int main_interv=0x7f080001;
        public static final int menu_2=0x7f080002;
        public static final int menu_act=0x7f080003;
        public static final int menu_histo=0x7f080004;
        public static final int menu_interv=0x7f080005;
        public static final int menu_tour_adh=0x7f080006;
        public static final int menu_user=0x7f080007;
    }
    public static final class string {
        public static final int action_menu_accueil=0x7f060001;
        public static final int action_menu_act_delete=0x7f060016;
        public static final int action_menu_act_remplacer=0x7f060015;
        public static final int action_menu_histo=0x7f060003;
        public static final int action_menu_histo_delete=0x7f060014;
        public static final int action_menu_histo_view=0x7f060013;
        public static final int action_menu_interv_absence=0x7f060012;
        public static final int action_menu_interv_chantier=0x7f06000c;
        public static final int action_menu_interv_entretien=0x7f06000e;
        public static final int action_menu_interv_frais=0x7f060011;
        public static final int action_menu_interv_ig=0x7f060010;
        public static final int action_menu_interv_miseadisposition=0x7f06000f;
        public static final int action_menu_interv_tournee=0x7f06000d;
        public static final int action_menu_maj=0x7f060006;
        public static final int action_menu_quit=0x7f060007;
        public static final int action_menu_settings=0x7f060005;
        public static final int action_menu_synth=0x7f060002;
        public static final int action_menu_tablesbases=0x7f060004;
        public static final int action_menu_tour_adh_delete=0x7f060017;
        public static final int action_menu_user_abort=0x7f06000b;
        public static final int action_menu_user_defaut=0x7f060009;
        public static final int action_menu_user_delete=0x7f06000a;
        public static final int action_menu_user_synchro=0x7f060008;
        public static final int app_name=0x7f060000;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
    public static final class xml {
        public static final int config=0x7f040000;
    }
}
