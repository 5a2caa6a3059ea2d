/*
 * Shows the LAGs page of the passenger guide, a long static layout of text and images. onCreate
 * reads every string and drawable from resources into fields. onCreateView inflates
 * fragment_passenger_guide_lags, looks up each TextView and ImageView by id and copies the fields
 * into them. Nothing is computed or chosen at run time, and each loaded field is set on exactly
 * one view. Adding an item therefore takes a resource, a field, a lookup and a setText or
 * setImageDrawable call.
 */
package com.dorredex.dca.iFlyBrunei.fragments;

import android.app.Fragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorredex.dca.iFlyBrunei.R;

public class PassengerGuideLAGsFragment extends Fragment {
    /**
     * Plain String texts: getString returns them without styling, so any markup in these resources
     * does not show.
     */
    String lags_main_banner, lags_title_main, main_footer,
            new_liquid_rules, bC_in_1, bC_in_2, bC_in_3, bC_in_4, bC_in_5, bC_in_6, bC_in_8,
            sc_1, sc_2, sc_3, sc_4, faq_answer, lags_page_6_content, security_content;
    /**
     * Texts loaded with getText, which keeps styled spans from the resource; moving a name between
     * this group and the String group changes whether its formatting shows.
     */
    CharSequence new_liquid_rules_content, bC_in_7, sc_point_title, check_in_header,
            check_in_content, carry_on_header, carry_on_content, security_header, lags_faq,
            bC_in_title, bC_in_header, lags_page_6_header, lags_page_6_sub_header,
            txt_item_allowed_header, txt_item_not_allowed_title, txt_item_allowed_content, txt_item_not_allowed_content;
    View mRootView;
    /**
     * One field per TextView, assigned by findViewById each time onCreateView runs; the field
     * names differ from the layout ids, so the lookup lines are the only mapping between them.
     */
    TextView main_header, main_title, footer_main, liquid_new_rules, liquid_new_rules_content,
            before_CI_header, before_CI_title, before_CI_1, before_CI_2, before_CI_3, before_CI_4,
            before_CI_5, before_CI_6, before_CI_7, before_CI_8, tv_sc_title,
            tv_sc1, tv_sc2, tv_sc3, tv_sc4, tv_txt_item_allowed_header, tv_txt_item_allowed_content, tv_lags_faq,
            tv_faq_answer, tv_item_not_allowed_title, tv_item_not_allowed_content,
            tv_lags_page_6_header, tv_lags_page_6_sub_header, tv_lags_page_6_content,
            tv_check_in_header, tv_check_in_content, tv_carry_on_header, tv_carry_on_content,
            tv_security_header, tv_security_content;
    /**
     * Images read once in onCreate and set again on each newly inflated view.
     */
    Drawable brunei_emblem, allowed_items, sc_image_item_1, sc_image_item_2, ok_icon,
            not_ok_icon, lags_image_no, lags_image_yes, check_in_image, carry_on_image, security_image;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        // These lookups need the fragment attached to an activity, which holds in onCreate;
        // loading them here rather than in onCreateView lets a recreated view reuse values that
        // are already loaded.
        lags_main_banner = getString( R.string.lags_main_banner );
        lags_title_main = getString( R.string.lags_main_title );
        main_footer = getString( R.string.main_footer );
        new_liquid_rules = getString( R.string.new_liquid_rules_des );
        new_liquid_rules_content = getText( R.string.new_liquid_rules_content );
        brunei_emblem = getResources().getDrawable( R.drawable.panji2 );
        allowed_items = getResources().getDrawable( R.drawable.allowed_items );
        // The before-check-in header and title come from the new_liquid_rules_*_2 resources, not
        // from the before_check_in ones.
        bC_in_header = getText( R.string.new_liquid_rules_header_2 );
        bC_in_title = getText( R.string.new_liquid_rules_title_2 );
        bC_in_1 = getString( R.string.before_check_in_1 );
        bC_in_2 = getString( R.string.before_check_in_2 );
        bC_in_3 = getString( R.string.before_check_in_3 );
        bC_in_4 = getString( R.string.before_check_in_4 );
        bC_in_5 = getString( R.string.before_check_in_5 );
        bC_in_6 = getString( R.string.before_check_in_6 );
        // Item 7 alone uses getText, so it is the only before-check-in item whose styling
        // survives.
        bC_in_7 = getText( R.string.before_check_in_7 );
        bC_in_8 = getString( R.string.before_check_in_8 );
        sc_point_title = getText( R.string.screening_point_title );
        sc_1 = getString( R.string.scs_1 );
        sc_2 = getString( R.string.scs_2 );
        sc_3 = getString( R.string.scs_3 );
        sc_4 = getString( R.string.scs_4 );
        sc_image_item_1 = getResources().getDrawable( R.drawable.sc_image_1 );
        sc_image_item_2 = getResources().getDrawable( R.drawable.sc_image_2 );
        ok_icon = getResources().getDrawable( R.drawable.ic_ok_icon );
        // The not-allowed icon is the not_allowed_label drawable; ok_icon is the same ic_ok_icon
        // that the general information list uses.
        not_ok_icon = getResources().getDrawable( R.drawable.not_allowed_label );
        lags_faq = getText( R.string.lags_faq );
        faq_answer = getString( R.string.lags_faq_answer );
        txt_item_allowed_header = getText( R.string.lags_item_allowed_header );
        txt_item_allowed_content = getText( R.string.lags_item_allowed_content );
        txt_item_not_allowed_title = getText( R.string.lags_item_not_allowed_header );
        txt_item_not_allowed_content = getText( R.string.lags_item_not_allowed_content );
        lags_page_6_header = getText( R.string.lags_page_6_header );
        // The page 6 sub-header and its content come from the more_or_less string resources.
        lags_page_6_sub_header = getText( R.string.more_or_less );
        lags_page_6_content = getString( R.string.more_or_less_content );
        check_in_header = getText( R.string.check_in_header );
        check_in_content = getText( R.string.check_in_content );
        carry_on_header = getText( R.string.carry_on_header );
        carry_on_content = getText( R.string.carry_on_content );
        security_header = getText( R.string.security_header );
        security_content = getString( R.string.security_content );
        lags_image_no = getResources().getDrawable( R.drawable.lags_image_no );
        lags_image_yes = getResources().getDrawable( R.drawable.lags_image_yes );
        check_in_image = getResources().getDrawable( R.drawable.check_in_image );
        carry_on_image = getResources().getDrawable( R.drawable.carry_on_image );
        security_image = getResources().getDrawable( R.drawable.security_image );
    }

    /**
     * No arguments are set, so every value shown comes from resources and none from the caller.
     */
    public static PassengerGuideLAGsFragment newInstance() {
        PassengerGuideLAGsFragment fragment = new PassengerGuideLAGsFragment();
        return fragment;
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        // attachToRoot is false because the framework attaches the returned view to container.
        mRootView = inflater.inflate( R.layout.fragment_passenger_guide_lags, container, false );

        main_header = ( TextView ) mRootView.findViewById( R.id.lags_main_header );
        main_title = ( TextView ) mRootView.findViewById( R.id.lags_main_title );
        footer_main = ( TextView ) mRootView.findViewById( R.id.main_page_footer );
        liquid_new_rules = ( TextView ) mRootView.findViewById( R.id.new_liquid_rules );
        liquid_new_rules_content = ( TextView ) mRootView.findViewById( R.id.new_liquid_rules_content );
        // before_CI_header binds to id new_liquid_header_2 and before_CI_title to
        // new_liquid_rules_title_2, matching the resources they receive.
        before_CI_header = ( TextView ) mRootView.findViewById( R.id.new_liquid_header_2 );
        before_CI_title = ( TextView ) mRootView.findViewById( R.id.new_liquid_rules_title_2 );
        before_CI_1 = ( TextView ) mRootView.findViewById( R.id.bC_1 );
        before_CI_2 = ( TextView ) mRootView.findViewById( R.id.bC_2 );
        before_CI_3 = ( TextView ) mRootView.findViewById( R.id.bC_3 );
        before_CI_4 = ( TextView ) mRootView.findViewById( R.id.bC_4 );
        before_CI_5 = ( TextView ) mRootView.findViewById( R.id.bC_5 );
        before_CI_6 = ( TextView ) mRootView.findViewById( R.id.bC_6 );
        before_CI_7 = ( TextView ) mRootView.findViewById( R.id.bC_7 );
        before_CI_8 = ( TextView ) mRootView.findViewById( R.id.bC_8 );
        tv_sc_title = ( TextView ) mRootView.findViewById( R.id.screening_point_title );
        tv_sc1 = ( TextView ) mRootView.findViewById( R.id.sp_1 );
        tv_sc2 = ( TextView ) mRootView.findViewById( R.id.sp_2 );
        tv_sc3 = ( TextView ) mRootView.findViewById( R.id.sp_3 );
        tv_sc4 = ( TextView ) mRootView.findViewById( R.id.sp_4 );
        tv_txt_item_allowed_header = ( TextView ) mRootView.findViewById( R.id.txt_item_allowed_title );
        tv_txt_item_allowed_content = ( TextView ) mRootView.findViewById( R.id.txt_item_allowed_content );
        // The FAQ question goes into lags_question and its answer into lags_new_rules_application.
        tv_lags_faq = ( TextView ) mRootView.findViewById( R.id.lags_question );
        tv_faq_answer = ( TextView ) mRootView.findViewById( R.id.lags_new_rules_application );
        tv_item_not_allowed_title = ( TextView ) mRootView.findViewById( R.id.txt_item_not_allowed_title );
        tv_item_not_allowed_content = ( TextView ) mRootView.findViewById( R.id.txt_item_not_allowed_content );
        tv_lags_page_6_header = ( TextView ) mRootView.findViewById( R.id.lags_page_6_header );
        // Page 6's sub-header and content use the more_or_less ids.
        tv_lags_page_6_sub_header = ( TextView ) mRootView.findViewById( R.id.more_or_less );
        tv_lags_page_6_content = ( TextView ) mRootView.findViewById( R.id.more_or_less_content );
        tv_check_in_header = ( TextView ) mRootView.findViewById( R.id.check_in_header );
        tv_check_in_content = ( TextView ) mRootView.findViewById( R.id.check_in_text );
        tv_carry_on_header = ( TextView ) mRootView.findViewById( R.id.carry_on_header );
        tv_carry_on_content = ( TextView ) mRootView.findViewById( R.id.carry_on_text );
        tv_security_header = ( TextView ) mRootView.findViewById( R.id.security_header );
        tv_security_content = ( TextView ) mRootView.findViewById( R.id.security_content );

        // Image views are held in locals because they are only touched during this call; some
        // looked up here, such as image_security, are filled only in the block at the end.
        ImageView emblem = ( ImageView ) mRootView.findViewById( R.id.brunei_emblem );
        ImageView items_allowed = ( ImageView ) mRootView.findViewById( R.id.allowed_items );
        // sc_image_ok and sc_image_not_ok receive ok_icon and not_ok_icon in the final block.
        ImageView allowed_icon = ( ImageView ) mRootView.findViewById( R.id.sc_image_ok );
        ImageView not_allowed_icon = ( ImageView ) mRootView.findViewById( R.id.sc_image_not_ok );
        ImageView image_yes_lags = ( ImageView ) mRootView.findViewById( R.id.lags_image_yes );
        ImageView image_no_lags = ( ImageView ) mRootView.findViewById( R.id.lags_image_no );
        ImageView image_security = ( ImageView ) mRootView.findViewById( R.id.security_image );

        // Each lookup above must find its id in the layout; a missing one leaves null, and the
        // matching setText or setImageDrawable call throws NullPointerException.
        emblem.setImageDrawable( brunei_emblem );
        items_allowed.setImageDrawable( allowed_items );
        main_header.setText( lags_main_banner );
        main_title.setText( lags_title_main );
        footer_main.setText( main_footer );
        liquid_new_rules.setText( new_liquid_rules );
        liquid_new_rules_content.setText( new_liquid_rules_content );
        before_CI_header.setText( bC_in_header );
        before_CI_title.setText( bC_in_title );
        before_CI_1.setText( bC_in_1 );
        before_CI_2.setText( bC_in_2 );
        before_CI_3.setText( bC_in_3 );
        before_CI_4.setText( bC_in_4 );
        before_CI_5.setText( bC_in_5 );
        before_CI_6.setText( bC_in_6 );
        before_CI_7.setText( bC_in_7 );
        before_CI_8.setText( bC_in_8 );
        // Screening section: a styled title followed by four plain-text points.
        tv_sc_title.setText( sc_point_title );
        tv_sc1.setText( sc_1 );
        tv_sc2.setText( sc_2 );
        tv_sc3.setText( sc_3 );
        tv_sc4.setText( sc_4 );
        tv_lags_faq.setText( lags_faq );
        tv_faq_answer.setText( faq_answer );
        // The order of these calls does not matter, since each writes to a separate view and reads
        // a field already set in onCreate.
        tv_txt_item_allowed_header.setText( txt_item_allowed_header );
        tv_txt_item_allowed_content.setText( txt_item_allowed_content );
        tv_item_not_allowed_title.setText( txt_item_not_allowed_title );
        tv_item_not_allowed_content.setText( txt_item_not_allowed_content );
        tv_lags_page_6_header.setText( lags_page_6_header );
        tv_lags_page_6_sub_header.setText( lags_page_6_sub_header );
        tv_lags_page_6_content.setText( lags_page_6_content );
        tv_check_in_header.setText( check_in_header );
        tv_check_in_content.setText( check_in_content );
        tv_carry_on_header.setText( carry_on_header );
        tv_carry_on_content.setText( carry_on_content );
        tv_security_header.setText( security_header );
        tv_security_content.setText( security_content );

        // The two screening images and the check-in and carry-on images are looked up here, after
        // the texts are set; no step below depends on the texts.
        ImageView sc_item_1 = ( ImageView ) mRootView.findViewById( R.id.sc_image_1 );
        ImageView sc_item_2 = ( ImageView ) mRootView.findViewById( R.id.sc_image_2 );
        ImageView image_check_in = ( ImageView ) mRootView.findViewById( R.id.check_in_image );
        ImageView image_carry_on = ( ImageView ) mRootView.findViewById( R.id.carry_on_image );

        sc_item_1.setImageDrawable( sc_image_item_1 );
        sc_item_2.setImageDrawable( sc_image_item_2 );
        allowed_icon.setImageDrawable( ok_icon );
        not_allowed_icon.setImageDrawable( not_ok_icon );
        // Each yes/no image goes to the view of the same name: lags_image_no to image_no_lags and
        // lags_image_yes to image_yes_lags.
        image_no_lags.setImageDrawable( lags_image_no );
        image_yes_lags.setImageDrawable( lags_image_yes );
        image_check_in.setImageDrawable( check_in_image );
        image_carry_on.setImageDrawable( carry_on_image );
        image_security.setImageDrawable( security_image );

        // The same root is kept in mRootView and returned for the framework to attach.
        return mRootView;
    }
}
