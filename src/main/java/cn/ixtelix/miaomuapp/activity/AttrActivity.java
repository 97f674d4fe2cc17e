/*
 * Lets the user fill in a nursery-stock specification for one plant category and sends it back to
 * the calling screen. main reads the category number from the "tid" extra into sid and shows only
 * that category's section. It presets some diameter labels, makes each label open a bottom menu,
 * and wires each start/end box pair to hint and focus handlers. A tap on the send row runs submit,
 * which switches on the same sid: it checks one required range with checkFilled and compareValue
 * and the optional ranges with notEmptyCompare, then turns the boxes into AttrBean items through
 * addItem. View fields are only filled for the category chosen in main, so submit's case for a
 * number must touch only the views that main's case with that number looked up.
 */
package cn.ixtelix.miaomuapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.bean.AttrBean;
import cn.ixtelix.miaomuapp.common.BaseActivity;
import cn.ixtelix.miaomuapp.utils.AndroidBarUtils;
import cn.ixtelix.miaomuapp.utils.L;
import cn.ixtelix.miaomuapp.utils.ToastUtil;

import com.google.gson.Gson;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.v3.BottomMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 苗木规格选择，按分类（tid）显示对应的规格输入区域，提交后以 JSON 返回 "guige"
 */
@Layout(R.layout.activity_attr)
public class AttrActivity extends BaseActivity {


    private TextView topTitle;
    /**
     * Options for every stem-diameter label. Each menu pick writes the chosen string into the
     * label, and submit sends that string as the value of the ganjing item. Category 1 presets its
     * label to the first entry.
     */
    private String[] ganJinArr = {"米经","胸径(1.3米量)", "胸径(1.2米量)", "地径(0.5米量)","地径(0.3米量)", "地径(0.2米量)", "地径(0.1米量)", "基径(0米量)"};
    /**
     * Options for every quality label. The picked string becomes the value of the zhiliang item.
     * No case in submit checks quality, so a label never picked from is sent with whatever text it
     * holds.
     */
    private String[] zhiLiangArr = {"一级苗", "二级苗", "三级苗", "占地苗"};
    /**
     * Filled only by addItem, in the order submit calls it, and that order becomes the order of
     * the JSON array. Nothing in this class clears the list. It is serialized only when submit
     * ends with flag still true.
     */
    List<AttrBean> postData = new ArrayList<>();
    /**
     * Category number from the "tid" extra, or 0 when the extra is absent. main and submit switch
     * on it with the same case labels: 1 to 10 and 12. Any other value shows no section, and
     * submit then returns no result and shows no prompt.
     */
    private int sid;
    /**
     * Views of category 1 start here. Like every section below, these fields are looked up only in
     * main's matching case and stay null for all other categories.
     */
    private LinearLayout llQiaomu;
    private TextView tv_ganjing;
    private TextView tv_qiao_left_gan_unit;
    private TextView tv_qiao_right_gan_unit;
    private EditText ed_qiao_gan_value_1;
    private EditText ed_qiao_gan_value_2;
    private EditText ed_qiao_height_value_1;
    private EditText ed_qiao_height_value_2;
    private EditText ed_qiao_guan_value_1;
    private EditText ed_qiao_guan_value_2;
    private TextView tv_zhiliang;
    /**
     * The send row. Its click listener is the only path into submit.
     */
    private LinearLayout llSend;
    private TextView tv_qiao_left_gao_unit;
    private TextView tv_qiao_right_gao_unit;
    private TextView tv_qiao_left_guan_unit;
    private TextView tv_qiao_right_guan_unit;
    /**
     * Views of category 2, which has no diameter row, only height, crown and quality.
     */
    private LinearLayout llDibei;
    private EditText ed_dibei_height_value_1;
    private EditText ed_dibei_height_value_2;
    private EditText ed_dibei_guan_value_1;
    private EditText ed_dibei_guan_value_2;
    private TextView tv_dibei_zhiliang;
    private TextView tv_di_left_heigh_unit;
    private TextView tv_di_right_heigh_unit;
    private TextView tv_di_left_guan_unit;
    private TextView tv_di_right_guan_unit;
    /**
     * Views of category 3, which has diameter, height and crown ranges plus quality.
     */
    private LinearLayout llGuanmu;
    private TextView tv_guanmu_ganjing;
    private EditText ed_guanmu_gan_value_1;
    private EditText ed_guanmu_gan_value_2;
    private EditText ed_guanmu_height_value_1;
    private EditText ed_guanmu_height_value_2;
    private EditText ed_guanmu_guan_value_1;
    private EditText ed_guanmu_guan_value_2;
    private TextView tv_guanmu_zhiliang;
    private TextView tv_guan_left_gan_unit;
    private TextView tv_guan_right_gan_unit;
    private TextView tv_guan_left_height_unit;
    private TextView tv_guan_right_height_unit;
    private TextView tv_guan_left_guan_unit;
    private TextView tv_guan_right_guan_unit;
    /**
     * Views of category 4, which has a lheight range besides diameter, height and crown. In
     * submit, lheight is the required range.
     */
    private LinearLayout llZonglu;
    private TextView tv_zonglu_ganjing;
    private TextView tv_zonglu_left_gan_unit;
    private TextView tv_zonglu_right_gan_unit;
    private TextView tv_zonglu_left_lheight_unit;
    private TextView tv_zonglu_right_lheight_unit;
    private TextView tv_zonglu_left_height_unit;
    private TextView tv_zonglu_right_height_unit;
    private TextView tv_zonglu_left_guan_unit;
    private TextView tv_zonglu_right_guan_unit;
    private EditText ed_zonglu_lheight_value_1;
    private EditText ed_zonglu_lheight_value_2;
    private EditText ed_zonglu_height_value_1;
    private EditText ed_zonglu_height_value_2;
    private EditText ed_zonglu_guan_value_1;
    private EditText ed_zonglu_guan_value_2;
    private TextView tv_zonglu_zhiliang;
    private EditText ed_zonglu_gan_value_1;
    private EditText ed_zonglu_gan_value_2;
    /**
     * Views of category 5, with diameter, height and crown ranges plus quality.
     */
    private LinearLayout llZhulei;
    private TextView tv_zhulei_gan;
    private EditText ed_zhulei_height_value_1;
    private EditText ed_zhulei_height_value_2;
    private EditText ed_zhulei_guan_value_1;
    private EditText ed_zhulei_guan_value_2;
    private TextView tv_zhulei_zhiliang;
    private EditText ed_zhulei_gan_value_1;
    private EditText ed_zhulei_gan_value_2;
    private TextView tv_zhulei_left_gan_unit;
    private TextView tv_zhulei_right_gan_unit;
    private TextView tv_zhulei_left_height_unit;
    private TextView tv_zhulei_right_height_unit;
    private TextView tv_zhulei_left_guan_unit;
    private TextView tv_zhulei_right_guan_unit;
    /**
     * Views of category 6, which has only a quality label and no ranges.
     */
    private LinearLayout llCaoping;
    private TextView tv_caoping_zhiliang;
    /**
     * Views of category 7, with the same rows as categories 5, 8 and 10.
     */
    private LinearLayout llTengben;
    private TextView tv_tengben_gan;
    private EditText ed_tengben_height_value_1;
    private EditText ed_tengben_height_value_2;
    private EditText ed_tengben_guan_value_1;
    private EditText ed_tengben_guan_value_2;
    private TextView tv_tengben_zhiliang;
    private EditText ed_tengben_gan_value_1;
    private EditText ed_tengben_gan_value_2;
    private TextView tv_tengben_left_gan_unit;
    private TextView tv_tengben_right_gan_unit;
    private TextView tv_tengben_left_height_unit;
    private TextView tv_tengben_right_height_unit;
    private TextView tv_tengben_left_guan_unit;
    private TextView tv_tengben_right_guan_unit;
    /**
     * Views of category 8, with diameter, height and crown ranges plus quality.
     */
    private LinearLayout llSutie;
    private TextView tv_sutie_gan;
    private EditText ed_sutie_height_value_1;
    private EditText ed_sutie_height_value_2;
    private EditText ed_sutie_guan_value_1;
    private EditText ed_sutie_guan_value_2;
    private TextView tv_sutie_zhiliang;
    private EditText ed_sutie_gan_value_1;
    private EditText ed_sutie_gan_value_2;
    private TextView tv_sutie_left_gan_unit;
    private TextView tv_sutie_right_gan_unit;
    private TextView tv_sutie_left_height_unit;
    private TextView tv_sutie_right_height_unit;
    private TextView tv_sutie_left_guan_unit;
    private TextView tv_sutie_right_guan_unit;
    /**
     * Views of category 9, which has no diameter row, only height, crown and quality.
     */
    private LinearLayout llShuisheng;
    private EditText ed_shuisheng_height_value_1;
    private EditText ed_shuisheng_height_value_2;
    private EditText ed_shuisheng_guan_value_1;
    private EditText ed_shuisheng_guan_value_2;
    private TextView tv_shuisheng_zhiliang;
    private TextView tv_shuisheng_left_height_unit;
    private TextView tv_shuisheng_right_height_unit;
    private TextView tv_shuisheng_left_guan_unit;
    private TextView tv_shuisheng_right_guan_unit;
    /**
     * Views of category 10, with diameter, height and crown ranges plus quality.
     */
    private LinearLayout llZaoxing;
    private TextView tv_zaoxing_gan;
    private EditText ed_zaoxing_height_value_1;
    private EditText ed_zaoxing_height_value_2;
    private EditText ed_zaoxing_guan_value_1;
    private EditText ed_zaoxing_guan_value_2;
    private TextView tv_zaoxing_zhiliang;
    private EditText ed_zaoxing_gan_value_1;
    private EditText ed_zaoxing_gan_value_2;
    private TextView tv_zaoxing_left_gan_unit;
    private TextView tv_zaoxing_right_gan_unit;
    private TextView tv_zaoxing_left_height_unit;
    private TextView tv_zaoxing_right_height_unit;
    private TextView tv_zaoxing_left_guan_unit;
    private TextView tv_zaoxing_right_guan_unit;
    /**
     * Views of category 12, which has no diameter row, only height, crown and quality.
     */
    private LinearLayout llGuoshu;
    private EditText ed_guoshu_height_value_1;
    private EditText ed_guoshu_height_value_2;
    private EditText ed_guoshu_guan_value_1;
    private EditText ed_guoshu_guan_value_2;
    private TextView tv_guoshu_zhiliang;
    private TextView tv_guoshu_left_height_unit;
    private TextView tv_guoshu_right_height_unit;
    private TextView tv_guoshu_left_guan_unit;
    private TextView tv_guoshu_right_guan_unit;


    /**
     * Builds the screen for the category in sid. The findViewById calls rely on
     * R.layout.activity_attr, named by the Layout annotation, already being in place. Only the
     * views of one category are looked up, and the send row is wired for every category.
     */
    @Override
    protected void main() {

        // mContext is cast to Activity here, so this call needs it to be an Activity instance.
        AndroidBarUtils.setBarPaddingTop((Activity) mContext, findViewById(R.id.rootView));

        // Read before the switch below, which depends on it. submit reads the same field later, so
        // both switches always agree on the category.
        sid = getIntent().getIntExtra("tid", 0);


        topTitle = findViewById(R.id.top_title);
        topTitle.setText("选择规格");

        // Each case makes its own section visible and looks up its views. Where the category has a
        // diameter label, it may preset that label. It then binds the label menus and the range
        // listeners. The sections of other categories keep whatever visibility the layout gives
        // them.
        switch (sid) {
            case 1://乔木
            {

                llQiaomu = findViewById(R.id.ll_qiaomu);
                llQiaomu.setVisibility(View.VISIBLE);

                tv_ganjing = findViewById(R.id.tv_ganjing);
                tv_qiao_left_gan_unit = findViewById(R.id.tv_qiao_left_gan_unit);
                tv_qiao_right_gan_unit = findViewById(R.id.tv_qiao_right_gan_unit);
                ed_qiao_gan_value_1 = findViewById(R.id.ed_qiao_gan_value_1);
                ed_qiao_gan_value_2 = findViewById(R.id.ed_qiao_gan_value_2);

                ed_qiao_height_value_1 = findViewById(R.id.ed_qiao_height_value_1);
                ed_qiao_height_value_2 = findViewById(R.id.ed_qiao_height_value_2);

                ed_qiao_guan_value_1 = findViewById(R.id.ed_qiao_guan_value_1);
                ed_qiao_guan_value_2 = findViewById(R.id.ed_qiao_guan_value_2);

                tv_zhiliang = findViewById(R.id.tv_zhiliang);
                tv_qiao_left_gao_unit = findViewById(R.id.tv_qiao_left_gao_unit);
                tv_qiao_right_gao_unit = findViewById(R.id.tv_qiao_right_gao_unit);
                tv_qiao_left_guan_unit = findViewById(R.id.tv_qiao_left_guan_unit);
                tv_qiao_right_guan_unit = findViewById(R.id.tv_qiao_right_guan_unit);


                // Preset to the first ganJinArr entry. This category alone refuses an empty
                // diameter label in submit, and with this preset that check only fails if the
                // label ends up with no text.
                tv_ganjing.setText("米经");

                // Tapping either label opens a bottom menu, and the chosen string replaces the
                // label's text.
                bindBottomMenuListener(tv_ganjing, ganJinArr);
                bindBottomMenuListener(tv_zhiliang, zhiLiangArr);


                // Each call wires one start/end pair. Start text typed here becomes the end box's
                // hint, and focus on either box colors that row's two unit labels.
                addTextChangedListener(ed_qiao_gan_value_1, ed_qiao_gan_value_2, tv_qiao_left_gan_unit, tv_qiao_right_gan_unit);

                addTextChangedListener(ed_qiao_height_value_1, ed_qiao_height_value_2, tv_qiao_left_gao_unit, tv_qiao_right_gao_unit);

                addTextChangedListener(ed_qiao_guan_value_1, ed_qiao_guan_value_2, tv_qiao_left_guan_unit, tv_qiao_right_guan_unit);


            }
            break;
            case 2://地被
            {

                llDibei = findViewById(R.id.ll_dibei);
                llDibei.setVisibility(View.VISIBLE);


                ed_dibei_height_value_1 = findViewById(R.id.ed_dibei_height_value_1);
                ed_dibei_height_value_2 = findViewById(R.id.ed_dibei_height_value_2);
                ed_dibei_guan_value_1 = findViewById(R.id.ed_dibei_guan_value_1);
                ed_dibei_guan_value_2 = findViewById(R.id.ed_dibei_guan_value_2);

                tv_dibei_zhiliang = findViewById(R.id.tv_dibei_zhiliang);

                tv_di_left_heigh_unit = findViewById(R.id.tv_di_left_heigh_unit);
                tv_di_right_heigh_unit = findViewById(R.id.tv_di_right_heigh_unit);
                tv_di_left_guan_unit = findViewById(R.id.tv_di_left_guan_unit);
                tv_di_right_guan_unit = findViewById(R.id.tv_di_right_guan_unit);

                // Only the quality label gets a menu here, because this category has no diameter
                // label.
                bindBottomMenuListener(tv_dibei_zhiliang, zhiLiangArr);

                // Two ranges are wired here. In submit, height is required and crown is optional.
                addTextChangedListener(ed_dibei_height_value_1, ed_dibei_height_value_2, tv_di_left_heigh_unit, tv_di_right_heigh_unit);
                addTextChangedListener(ed_dibei_guan_value_1, ed_dibei_guan_value_2, tv_di_left_guan_unit, tv_di_right_guan_unit);


            }
            break;
            case 3://灌木
            {
                llGuanmu = findViewById(R.id.ll_guanmu);
                llGuanmu.setVisibility(View.VISIBLE);

                tv_guanmu_ganjing = findViewById(R.id.tv_guanmu_ganjing);

                ed_guanmu_gan_value_1 = findViewById(R.id.ed_guanmu_gan_value_1);
                ed_guanmu_gan_value_2 = findViewById(R.id.ed_guanmu_gan_value_2);

                ed_guanmu_height_value_1 = findViewById(R.id.ed_guanmu_height_value_1);
                ed_guanmu_height_value_2 = findViewById(R.id.ed_guanmu_height_value_2);

                ed_guanmu_guan_value_1 = findViewById(R.id.ed_guanmu_guan_value_1);
                ed_guanmu_guan_value_2 = findViewById(R.id.ed_guanmu_guan_value_2);


                tv_guanmu_zhiliang = findViewById(R.id.tv_guanmu_zhiliang);


                tv_guan_left_gan_unit = findViewById(R.id.tv_guan_left_gan_unit);
                tv_guan_right_gan_unit = findViewById(R.id.tv_guan_right_gan_unit);

                tv_guan_left_height_unit = findViewById(R.id.tv_guan_left_height_unit);
                tv_guan_right_height_unit = findViewById(R.id.tv_guan_right_height_unit);

                tv_guan_left_guan_unit = findViewById(R.id.tv_guan_left_guan_unit);
                tv_guan_right_guan_unit = findViewById(R.id.tv_guan_right_guan_unit);


                // Preset to a ganJinArr entry. The user can change it from the menu, and submit
                // sends whatever the label shows.
                tv_guanmu_ganjing.setText("地径(0.1米量)");

                bindBottomMenuListener(tv_guanmu_ganjing, ganJinArr);
                bindBottomMenuListener(tv_guanmu_zhiliang, zhiLiangArr);


                // Three ranges are wired here. In submit, height is the required one, while
                // diameter and crown are optional.
                addTextChangedListener(ed_guanmu_gan_value_1, ed_guanmu_gan_value_2, tv_guan_left_gan_unit, tv_guan_right_gan_unit);

                addTextChangedListener(ed_guanmu_height_value_1, ed_guanmu_height_value_2, tv_guan_left_height_unit, tv_guan_right_height_unit);

                addTextChangedListener(ed_guanmu_guan_value_1, ed_guanmu_guan_value_2, tv_guan_left_guan_unit, tv_guan_right_guan_unit);

            }
            break;
            case 4://棕榈
            {
                llZonglu = findViewById(R.id.ll_zonglu);
                llZonglu.setVisibility(View.VISIBLE);


                tv_zonglu_ganjing = findViewById(R.id.tv_zonglu_ganjing);

                // lheight is the range submit requires for this category, and it is reported under
                // its own key, lheight.
                ed_zonglu_lheight_value_1 = findViewById(R.id.ed_zonglu_lheight_value_1);
                ed_zonglu_lheight_value_2 = findViewById(R.id.ed_zonglu_lheight_value_2);

                ed_zonglu_height_value_1 = findViewById(R.id.ed_zonglu_height_value_1);
                ed_zonglu_height_value_2 = findViewById(R.id.ed_zonglu_height_value_2);

                ed_zonglu_guan_value_1 = findViewById(R.id.ed_zonglu_guan_value_1);
                ed_zonglu_guan_value_2 = findViewById(R.id.ed_zonglu_guan_value_2);


                tv_zonglu_zhiliang = findViewById(R.id.tv_zonglu_zhiliang);

                ed_zonglu_gan_value_1 = findViewById(R.id.ed_zonglu_gan_value_1);
                ed_zonglu_gan_value_2 = findViewById(R.id.ed_zonglu_gan_value_2);

                tv_zonglu_left_gan_unit = findViewById(R.id.tv_zonglu_left_gan_unit);
                tv_zonglu_right_gan_unit = findViewById(R.id.tv_zonglu_right_gan_unit);

                tv_zonglu_left_lheight_unit = findViewById(R.id.tv_zonglu_left_lheight_unit);
                tv_zonglu_right_lheight_unit = findViewById(R.id.tv_zonglu_right_lheight_unit);

                tv_zonglu_left_height_unit = findViewById(R.id.tv_zonglu_left_height_unit);
                tv_zonglu_right_height_unit = findViewById(R.id.tv_zonglu_right_height_unit);

                tv_zonglu_left_guan_unit = findViewById(R.id.tv_zonglu_left_guan_unit);
                tv_zonglu_right_guan_unit = findViewById(R.id.tv_zonglu_right_guan_unit);


                // Unlike most sections with a diameter label, this one is given no preset text, so
                // it shows what the layout holds until the user picks from the menu.
                bindBottomMenuListener(tv_zonglu_ganjing, ganJinArr);
                bindBottomMenuListener(tv_zonglu_zhiliang, zhiLiangArr);

                // Four ranges are wired here, one more than the other sections with a diameter
                // label.
                addTextChangedListener(ed_zonglu_gan_value_1, ed_zonglu_gan_value_2, tv_zonglu_left_gan_unit, tv_zonglu_right_gan_unit);
                addTextChangedListener(ed_zonglu_lheight_value_1, ed_zonglu_lheight_value_2, tv_zonglu_left_lheight_unit, tv_zonglu_right_lheight_unit);
                addTextChangedListener(ed_zonglu_height_value_1, ed_zonglu_height_value_2, tv_zonglu_left_height_unit, tv_zonglu_right_height_unit);
                addTextChangedListener(ed_zonglu_guan_value_1, ed_zonglu_guan_value_2, tv_zonglu_left_guan_unit, tv_zonglu_right_guan_unit);


            }
            break;
            case 5://竹类
            {
                llZhulei = findViewById(R.id.ll_zhulei);
                llZhulei.setVisibility(View.VISIBLE);

                tv_zhulei_gan = findViewById(R.id.tv_zhulei_gan);

                ed_zhulei_height_value_1 = findViewById(R.id.ed_zhulei_height_value_1);
                ed_zhulei_height_value_2 = findViewById(R.id.ed_zhulei_height_value_2);

                ed_zhulei_guan_value_1 = findViewById(R.id.ed_zhulei_guan_value_1);
                ed_zhulei_guan_value_2 = findViewById(R.id.ed_zhulei_guan_value_2);

                tv_zhulei_zhiliang = findViewById(R.id.tv_zhulei_zhiliang);

                ed_zhulei_gan_value_1 = findViewById(R.id.ed_zhulei_gan_value_1);
                ed_zhulei_gan_value_2 = findViewById(R.id.ed_zhulei_gan_value_2);

                tv_zhulei_left_gan_unit = findViewById(R.id.tv_zhulei_left_gan_unit);
                tv_zhulei_right_gan_unit = findViewById(R.id.tv_zhulei_right_gan_unit);

                tv_zhulei_left_height_unit = findViewById(R.id.tv_zhulei_left_height_unit);
                tv_zhulei_right_height_unit = findViewById(R.id.tv_zhulei_right_height_unit);

                tv_zhulei_left_guan_unit = findViewById(R.id.tv_zhulei_left_guan_unit);
                tv_zhulei_right_guan_unit = findViewById(R.id.tv_zhulei_right_guan_unit);


                // This preset is not one of the ganJinArr entries. Any pick from the menu replaces
                // it with an entry.
                tv_zhulei_gan.setText("基径");

                bindBottomMenuListener(tv_zhulei_gan, ganJinArr);
                bindBottomMenuListener(tv_zhulei_zhiliang, zhiLiangArr);


                addTextChangedListener(ed_zhulei_gan_value_1, ed_zhulei_gan_value_2, tv_zhulei_left_gan_unit, tv_zhulei_right_gan_unit);
                addTextChangedListener(ed_zhulei_height_value_1, ed_zhulei_height_value_2, tv_zhulei_left_height_unit, tv_zhulei_right_height_unit);
                addTextChangedListener(ed_zhulei_guan_value_1, ed_zhulei_guan_value_2, tv_zhulei_left_guan_unit, tv_zhulei_right_guan_unit);

            }
            break;
            case 6://草坪
            {

                // Lawn has only a quality label, so no range listeners are wired and submit runs
                // no checks for it.
                llCaoping = findViewById(R.id.ll_caoping);
                llCaoping.setVisibility(View.VISIBLE);

                tv_caoping_zhiliang = findViewById(R.id.tv_caoping_zhiliang);

                bindBottomMenuListener(tv_caoping_zhiliang, zhiLiangArr);


            }
            break;
            case 7://藤本
            {
                llTengben = findViewById(R.id.ll_tengben);
                llTengben.setVisibility(View.VISIBLE);


                tv_tengben_gan = findViewById(R.id.tv_tengben_gan);

                ed_tengben_height_value_1 = findViewById(R.id.ed_tengben_height_value_1);
                ed_tengben_height_value_2 = findViewById(R.id.ed_tengben_height_value_2);

                ed_tengben_guan_value_1 = findViewById(R.id.ed_tengben_guan_value_1);
                ed_tengben_guan_value_2 = findViewById(R.id.ed_tengben_guan_value_2);

                tv_tengben_zhiliang = findViewById(R.id.tv_tengben_zhiliang);

                ed_tengben_gan_value_1 = findViewById(R.id.ed_tengben_gan_value_1);
                ed_tengben_gan_value_2 = findViewById(R.id.ed_tengben_gan_value_2);

                tv_tengben_left_gan_unit = findViewById(R.id.tv_tengben_left_gan_unit);
                tv_tengben_right_gan_unit = findViewById(R.id.tv_tengben_right_gan_unit);

                tv_tengben_left_height_unit = findViewById(R.id.tv_tengben_left_height_unit);
                tv_tengben_right_height_unit = findViewById(R.id.tv_tengben_right_height_unit);

                tv_tengben_left_guan_unit = findViewById(R.id.tv_tengben_left_guan_unit);
                tv_tengben_right_guan_unit = findViewById(R.id.tv_tengben_right_guan_unit);

                // Preset to a ganJinArr entry, which the menu can replace.
                tv_tengben_gan.setText("地径(0.1米量)");

                bindBottomMenuListener(tv_tengben_gan, ganJinArr);
                bindBottomMenuListener(tv_tengben_zhiliang, zhiLiangArr);

                addTextChangedListener(ed_tengben_gan_value_1, ed_tengben_gan_value_2, tv_tengben_left_gan_unit, tv_tengben_right_gan_unit);
                addTextChangedListener(ed_tengben_height_value_1, ed_tengben_height_value_2, tv_tengben_left_height_unit, tv_tengben_right_height_unit);
                addTextChangedListener(ed_tengben_guan_value_1, ed_tengben_guan_value_2, tv_tengben_left_guan_unit, tv_tengben_right_guan_unit);

            }
            break;
            // Same rows as categories 5, 7 and 10: a diameter label, three ranges and quality.
            case 8:
            {
                llSutie = findViewById(R.id.ll_sutie);
                llSutie.setVisibility(View.VISIBLE);

                tv_sutie_gan = findViewById(R.id.tv_sutie_gan);

                ed_sutie_height_value_1 = findViewById(R.id.ed_sutie_height_value_1);
                ed_sutie_height_value_2 = findViewById(R.id.ed_sutie_height_value_2);

                ed_sutie_guan_value_1 = findViewById(R.id.ed_sutie_guan_value_1);
                ed_sutie_guan_value_2 = findViewById(R.id.ed_sutie_guan_value_2);

                tv_sutie_zhiliang = findViewById(R.id.tv_sutie_zhiliang);

                ed_sutie_gan_value_1 = findViewById(R.id.ed_sutie_gan_value_1);
                ed_sutie_gan_value_2 = findViewById(R.id.ed_sutie_gan_value_2);

                tv_sutie_left_gan_unit = findViewById(R.id.tv_sutie_left_gan_unit);
                tv_sutie_right_gan_unit = findViewById(R.id.tv_sutie_right_gan_unit);

                tv_sutie_left_height_unit = findViewById(R.id.tv_sutie_left_height_unit);
                tv_sutie_right_height_unit = findViewById(R.id.tv_sutie_right_height_unit);

                tv_sutie_left_guan_unit = findViewById(R.id.tv_sutie_left_guan_unit);
                tv_sutie_right_guan_unit = findViewById(R.id.tv_sutie_right_guan_unit);

                // Preset to a ganJinArr entry, which the menu can replace.
                tv_sutie_gan.setText("基径(0米量)");

                bindBottomMenuListener(tv_sutie_gan, ganJinArr);
                bindBottomMenuListener(tv_sutie_zhiliang, zhiLiangArr);

                addTextChangedListener(ed_sutie_gan_value_1, ed_sutie_gan_value_2, tv_sutie_left_gan_unit, tv_sutie_right_gan_unit);
                addTextChangedListener(ed_sutie_height_value_1, ed_sutie_height_value_2, tv_sutie_left_height_unit, tv_sutie_right_height_unit);
                addTextChangedListener(ed_sutie_guan_value_1, ed_sutie_guan_value_2, tv_sutie_left_guan_unit, tv_sutie_right_guan_unit);

            }
            break;
            case 9://水生
            {
                // No diameter row here. In submit, height is required and crown is optional.
                llShuisheng = findViewById(R.id.ll_shuisheng);
                llShuisheng.setVisibility(View.VISIBLE);

                ed_shuisheng_height_value_1 = findViewById(R.id.ed_shuisheng_height_value_1);
                ed_shuisheng_height_value_2 = findViewById(R.id.ed_shuisheng_height_value_2);

                ed_shuisheng_guan_value_1 = findViewById(R.id.ed_shuisheng_guan_value_1);
                ed_shuisheng_guan_value_2 = findViewById(R.id.ed_shuisheng_guan_value_2);

                tv_shuisheng_zhiliang = findViewById(R.id.tv_shuisheng_zhiliang);


                tv_shuisheng_left_height_unit = findViewById(R.id.tv_shuisheng_left_height_unit);
                tv_shuisheng_right_height_unit = findViewById(R.id.tv_shuisheng_right_height_unit);

                tv_shuisheng_left_guan_unit = findViewById(R.id.tv_shuisheng_left_guan_unit);
                tv_shuisheng_right_guan_unit = findViewById(R.id.tv_shuisheng_right_guan_unit);


                bindBottomMenuListener(tv_shuisheng_zhiliang, zhiLiangArr);
                addTextChangedListener(ed_shuisheng_height_value_1, ed_shuisheng_height_value_2, tv_shuisheng_left_height_unit, tv_shuisheng_right_height_unit);
                addTextChangedListener(ed_shuisheng_guan_value_1, ed_shuisheng_guan_value_2, tv_shuisheng_left_guan_unit, tv_shuisheng_right_guan_unit);

            }
            break;
            case 10://造型
            {

                llZaoxing = findViewById(R.id.ll_zaoxing);
                llZaoxing.setVisibility(View.VISIBLE);

                tv_zaoxing_gan = findViewById(R.id.tv_zaoxing_gan);

                ed_zaoxing_height_value_1 = findViewById(R.id.ed_zaoxing_height_value_1);
                ed_zaoxing_height_value_2 = findViewById(R.id.ed_zaoxing_height_value_2);

                ed_zaoxing_guan_value_1 = findViewById(R.id.ed_zaoxing_guan_value_1);
                ed_zaoxing_guan_value_2 = findViewById(R.id.ed_zaoxing_guan_value_2);

                tv_zaoxing_zhiliang = findViewById(R.id.tv_zaoxing_zhiliang);

                ed_zaoxing_gan_value_1 = findViewById(R.id.ed_zaoxing_gan_value_1);
                ed_zaoxing_gan_value_2 = findViewById(R.id.ed_zaoxing_gan_value_2);

                tv_zaoxing_left_gan_unit = findViewById(R.id.tv_zaoxing_left_gan_unit);
                tv_zaoxing_right_gan_unit = findViewById(R.id.tv_zaoxing_right_gan_unit);

                tv_zaoxing_left_height_unit = findViewById(R.id.tv_zaoxing_left_height_unit);
                tv_zaoxing_right_height_unit = findViewById(R.id.tv_zaoxing_right_height_unit);

                tv_zaoxing_left_guan_unit = findViewById(R.id.tv_zaoxing_left_guan_unit);
                tv_zaoxing_right_guan_unit = findViewById(R.id.tv_zaoxing_right_guan_unit);

                // Preset to a ganJinArr entry, which the menu can replace.
                tv_zaoxing_gan.setText("地径(0.3米量)");

                bindBottomMenuListener(tv_zaoxing_gan, ganJinArr);
                bindBottomMenuListener(tv_zaoxing_zhiliang, zhiLiangArr);

                addTextChangedListener(ed_zaoxing_gan_value_1, ed_zaoxing_gan_value_2, tv_zaoxing_left_gan_unit, tv_zaoxing_right_gan_unit);
                addTextChangedListener(ed_zaoxing_height_value_1, ed_zaoxing_height_value_2, tv_zaoxing_left_height_unit, tv_zaoxing_right_height_unit);
                addTextChangedListener(ed_zaoxing_guan_value_1, ed_zaoxing_guan_value_2, tv_zaoxing_left_guan_unit, tv_zaoxing_right_guan_unit);

            }
            break;
            // Number 11 has no case, so it falls to default, the same as 0. This section has no
            // diameter row.
            case 12://果树
            {
                llGuoshu = findViewById(R.id.ll_guoshu);
                llGuoshu.setVisibility(View.VISIBLE);

                ed_guoshu_height_value_1 = findViewById(R.id.ed_guoshu_height_value_1);
                ed_guoshu_height_value_2 = findViewById(R.id.ed_guoshu_height_value_2);

                ed_guoshu_guan_value_1 = findViewById(R.id.ed_guoshu_guan_value_1);
                ed_guoshu_guan_value_2 = findViewById(R.id.ed_guoshu_guan_value_2);

                tv_guoshu_zhiliang = findViewById(R.id.tv_guoshu_zhiliang);


                tv_guoshu_left_height_unit = findViewById(R.id.tv_guoshu_left_height_unit);
                tv_guoshu_right_height_unit = findViewById(R.id.tv_guoshu_right_height_unit);

                tv_guoshu_left_guan_unit = findViewById(R.id.tv_guoshu_left_guan_unit);
                tv_guoshu_right_guan_unit = findViewById(R.id.tv_guoshu_right_guan_unit);


                bindBottomMenuListener(tv_guoshu_zhiliang, zhiLiangArr);
                addTextChangedListener(ed_guoshu_height_value_1, ed_guoshu_height_value_2, tv_guoshu_left_height_unit, tv_guoshu_right_height_unit);
                addTextChangedListener(ed_guoshu_guan_value_1, ed_guoshu_guan_value_2, tv_guoshu_left_guan_unit, tv_guoshu_right_guan_unit);

            }
            break;
            // No section becomes visible. submit's default case then sets flag false, so the send
            // row does nothing visible.
            default:
                break;

        }

        // Wired after the switch, so it is bound for every sid, including numbers with no section.
        llSend = findViewById(R.id.ll_send);
        llSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // submit either finishes the activity with a result or leaves the screen open,
                // usually after a prompt.
                submit();

            }
        });


    }

    /**
     * Validates the current category's boxes and, if every check passes, builds postData and
     * returns it. The checks run left to right joined with &&, so the first failure shows its
     * prompt, moves focus and skips the remaining checks. Checks that pass can still rewrite box
     * text, by copying a start into an empty end or by clearing an end. Those edits stay on screen
     * even when a later check fails. In every case, addItem is reached only after all of that
     * case's checks passed, so a failed submit appends nothing.
     */
    private void submit() {

        // Set false by any failed check and by the default case. Only a true value reaches the
        // Gson step.
        boolean flag = true;
        switch (sid) {
            case 1: //乔木
            {

                // Only category 1 checks that its diameter label has text.
                if (tv_ganjing.getText().length() == 0) {
                    ToastUtil.show("请选择杆径选项");
                    flag = false;
                } else {
                    // Here the diameter range is the required one. An empty start is refused with
                    // a prompt, and an empty end is filled from the start. For example, start 8
                    // with an empty end becomes 8 and 8.
                    if (checkFilled(ed_qiao_gan_value_1, null) && checkFilled(ed_qiao_gan_value_2, ed_qiao_gan_value_1)) {
                        // compareValue refuses a start above the end, such as 10 and 8. Height and
                        // crown are optional and go through notEmptyCompare.
                        if (compareValue(ed_qiao_gan_value_1, ed_qiao_gan_value_2) && notEmptyCompare(ed_qiao_height_value_1, ed_qiao_height_value_2) && notEmptyCompare(ed_qiao_guan_value_1, ed_qiao_guan_value_2)) {


                            // For the diameter item, value holds the chosen label text and makeup
                            // holds the range. The other items put the range or quality in value
                            // and leave makeup empty.
                            addItem("ganjing", "杆径", tv_ganjing.getText().toString(), "公分", ed_qiao_gan_value_1.getText().toString() + "-" + ed_qiao_gan_value_2.getText().toString());
                            // Ranges are sent as the box text as typed, joined by "-", not as
                            // parsed floats. For example, "1.50" and "2" are sent as "1.50-2".
                            addItem("height", "高度", ed_qiao_height_value_1.getText().toString() + "-" + ed_qiao_height_value_2.getText().toString(), "厘米", "");
                            addItem("guanfu", "冠幅", ed_qiao_guan_value_1.getText().toString() + "-" + ed_qiao_guan_value_2.getText().toString(), "厘米", "");
                            // Quality is not checked, so the label text goes out exactly as it
                            // stands.
                            addItem("zhiliang", "质量", tv_zhiliang.getText().toString(), "", "");

                        } else {
                            flag = false;
                        }
                    } else {
                        flag = false;
                    }

                }

            }
            break;
            case 2://地被
            {
                // Height is the required range for category 2, and crown is optional.
                if (checkFilled(ed_dibei_height_value_1, null) && checkFilled(ed_dibei_height_value_2, ed_dibei_height_value_1)) {
                    if (compareValue(ed_dibei_height_value_1, ed_dibei_height_value_2) && notEmptyCompare(ed_dibei_guan_value_1, ed_dibei_guan_value_2)) {


                        addItem("height", "高度", ed_dibei_height_value_1.getText().toString() + "-" + ed_dibei_height_value_2.getText().toString(), "厘米", "");
                        addItem("guanfu", "冠幅", ed_dibei_guan_value_1.getText().toString() + "-" + ed_dibei_guan_value_2.getText().toString(), "厘米", "");
                        addItem("zhiliang", "质量", tv_dibei_zhiliang.getText().toString(), "", "");

                    } else {
                        flag = false;
                    }
                } else {
                    flag = false;
                }

            }
            break;
            case 3://灌木
            {
                // Here height is the required range and the diameter range is optional, the
                // reverse of category 1.
                if (checkFilled(ed_guanmu_height_value_1, null) && checkFilled(ed_guanmu_height_value_2, ed_guanmu_height_value_1)) {

                    if (compareValue(ed_guanmu_height_value_1, ed_guanmu_height_value_2) && notEmptyCompare(ed_guanmu_gan_value_1, ed_guanmu_gan_value_2) && notEmptyCompare(ed_guanmu_guan_value_1, ed_guanmu_guan_value_2)) {


                        // The diameter label text is sent without an emptiness check, unlike
                        // category 1.
                        addItem("ganjing", "杆径", tv_guanmu_ganjing.getText().toString(), "公分", ed_guanmu_gan_value_1.getText().toString() + "-" + ed_guanmu_gan_value_2.getText().toString());
                        addItem("height", "高度", ed_guanmu_height_value_1.getText().toString() + "-" + ed_guanmu_height_value_2.getText().toString(), "厘米", "");
                        addItem("guanfu", "冠幅", ed_guanmu_guan_value_1.getText().toString() + "-" + ed_guanmu_guan_value_2.getText().toString(), "厘米", "");
                        addItem("zhiliang", "质量", tv_guanmu_zhiliang.getText().toString(), "", "");
                    } else {
                        flag = false;
                    }

                } else {
                    flag = false;
                }

            }
            break;
            case 4://棕榈
            {
                // For category 4 the required range is lheight. Diameter, height and crown are all
                // optional.
                if (checkFilled(ed_zonglu_lheight_value_1, null) && checkFilled(ed_zonglu_lheight_value_2, ed_zonglu_lheight_value_1)) {
                    if (compareValue(ed_zonglu_lheight_value_1, ed_zonglu_lheight_value_2) && notEmptyCompare(ed_zonglu_gan_value_1, ed_zonglu_gan_value_2) && notEmptyCompare(ed_zonglu_height_value_1, ed_zonglu_height_value_2) && notEmptyCompare(ed_zonglu_guan_value_1, ed_zonglu_guan_value_2)) {


                        addItem("ganjing", "杆径", tv_zonglu_ganjing.getText().toString(), "公分", ed_zonglu_gan_value_1.getText().toString() + "-" + ed_zonglu_gan_value_2.getText().toString());
                        // lheight and height carry the same display name, so only the key tells
                        // them apart in the JSON.
                        addItem("lheight", "高度", ed_zonglu_lheight_value_1.getText().toString() + "-" + ed_zonglu_lheight_value_2.getText().toString(), "厘米", "");
                        addItem("height", "高度", ed_zonglu_height_value_1.getText().toString() + "-" + ed_zonglu_height_value_2.getText().toString(), "厘米", "");
                        addItem("guanfu", "冠幅", ed_zonglu_guan_value_1.getText().toString() + "-" + ed_zonglu_guan_value_2.getText().toString(), "厘米", "");
                        addItem("zhiliang", "质量", tv_zonglu_zhiliang.getText().toString(), "", "");
                    } else {
                        flag = false;
                    }
                } else {
                    flag = false;
                }

            }
            break;
            case 5://竹类
            {
                // Height is required and diameter and crown are optional, as in categories 3, 7, 8
                // and 10.
                if (checkFilled(ed_zhulei_height_value_1, null) && checkFilled(ed_zhulei_height_value_2, ed_zhulei_height_value_1)) {
                    if (compareValue(ed_zhulei_height_value_1, ed_zhulei_height_value_2) && notEmptyCompare(ed_zhulei_gan_value_1, ed_zhulei_gan_value_2) && notEmptyCompare(ed_zhulei_guan_value_1, ed_zhulei_guan_value_2)) {


                        addItem("ganjing", "杆径", tv_zhulei_gan.getText().toString(), "公分", ed_zhulei_gan_value_1.getText().toString() + "-" + ed_zhulei_gan_value_2.getText().toString());
                        addItem("height", "高度", ed_zhulei_height_value_1.getText().toString() + "-" + ed_zhulei_height_value_2.getText().toString(), "厘米", "");
                        addItem("guanfu", "冠幅", ed_zhulei_guan_value_1.getText().toString() + "-" + ed_zhulei_guan_value_2.getText().toString(), "厘米", "");
                        addItem("zhiliang", "质量", tv_zhulei_zhiliang.getText().toString(), "", "");
                    } else {
                        flag = false;
                    }
                } else {
                    flag = false;
                }

            }
            break;
            case 6://草坪
            {
                // Lawn adds just the quality item with no checks, so flag stays true and this case
                // always returns a result.
                addItem("zhiliang", "质量", tv_caoping_zhiliang.getText().toString(), "", "");

            }
            break;
            case 7://藤本
            {
                // Same checks as category 5: height is required, and diameter and crown are
                // optional.
                if (checkFilled(ed_tengben_height_value_1, null) && checkFilled(ed_tengben_height_value_2, ed_tengben_height_value_1)) {
                    if (compareValue(ed_tengben_height_value_1, ed_tengben_height_value_2) && notEmptyCompare(ed_tengben_gan_value_1, ed_tengben_gan_value_2) && notEmptyCompare(ed_tengben_guan_value_1, ed_tengben_guan_value_2)) {


                        addItem("ganjing", "杆径", tv_tengben_gan.getText().toString(), "公分", ed_tengben_gan_value_1.getText().toString() + "-" + ed_tengben_gan_value_2.getText().toString());
                        addItem("height", "高度", ed_tengben_height_value_1.getText().toString() + "-" + ed_tengben_height_value_2.getText().toString(), "厘米", "");
                        addItem("guanfu", "冠幅", ed_tengben_guan_value_1.getText().toString() + "-" + ed_tengben_guan_value_2.getText().toString(), "厘米", "");
                        addItem("zhiliang", "质量", tv_tengben_zhiliang.getText().toString(), "", "");
                    } else {
                        flag = false;
                    }

                } else {
                    flag = false;
                }

            }
            break;
            case 8:
            {

                // Same checks as category 5: height is required, and diameter and crown are
                // optional.
                if (checkFilled(ed_sutie_height_value_1, null) && checkFilled(ed_sutie_height_value_2, ed_sutie_height_value_1)) {
                    if (compareValue(ed_sutie_height_value_1, ed_sutie_height_value_2) && notEmptyCompare(ed_sutie_gan_value_1, ed_sutie_gan_value_2) && notEmptyCompare(ed_sutie_guan_value_1, ed_sutie_guan_value_2)) {

                        addItem("ganjing", "杆径", tv_sutie_gan.getText().toString(), "公分", ed_sutie_gan_value_1.getText().toString() + "-" + ed_sutie_gan_value_2.getText().toString());
                        addItem("height", "高度", ed_sutie_height_value_1.getText().toString() + "-" + ed_sutie_height_value_2.getText().toString(), "厘米", "");
                        addItem("guanfu", "冠幅", ed_sutie_guan_value_1.getText().toString() + "-" + ed_sutie_guan_value_2.getText().toString(), "厘米", "");
                        addItem("zhiliang", "质量", tv_sutie_zhiliang.getText().toString(), "", "");
                    } else {
                        flag = false;
                    }

                } else {
                    flag = false;
                }

            }
            break;
            case 9://水生
            {
                // No diameter item for this category. The result holds only height, crown and
                // quality.
                if (checkFilled(ed_shuisheng_height_value_1, null) && checkFilled(ed_shuisheng_height_value_2, ed_shuisheng_height_value_1)) {

                    if (compareValue(ed_shuisheng_height_value_1, ed_shuisheng_height_value_2) && notEmptyCompare(ed_shuisheng_guan_value_1, ed_shuisheng_guan_value_2)) {

                        addItem("height", "高度", ed_shuisheng_height_value_1.getText().toString() + "-" + ed_shuisheng_height_value_2.getText().toString(), "厘米", "");
                        addItem("guanfu", "冠幅", ed_shuisheng_guan_value_1.getText().toString() + "-" + ed_shuisheng_guan_value_2.getText().toString(), "厘米", "");
                        addItem("zhiliang", "质量", tv_shuisheng_zhiliang.getText().toString(), "", "");
                    } else {
                        flag = false;
                    }
                } else {
                    flag = false;
                }


            }
            break;
            case 10://造型
            {

                // Same checks as category 5: height is required, and diameter and crown are
                // optional.
                if (checkFilled(ed_zaoxing_height_value_1, null) && checkFilled(ed_zaoxing_height_value_2, ed_zaoxing_height_value_1)) {
                    if (compareValue(ed_zaoxing_height_value_1, ed_zaoxing_height_value_2) && notEmptyCompare(ed_zaoxing_gan_value_1, ed_zaoxing_gan_value_2) && notEmptyCompare(ed_zaoxing_guan_value_1, ed_zaoxing_guan_value_2)) {


                        addItem("ganjing", "杆径", tv_zaoxing_gan.getText().toString(), "公分", ed_zaoxing_gan_value_1.getText().toString() + "-" + ed_zaoxing_gan_value_2.getText().toString());
                        addItem("height", "高度", ed_zaoxing_height_value_1.getText().toString() + "-" + ed_zaoxing_height_value_2.getText().toString(), "厘米", "");
                        addItem("guanfu", "冠幅", ed_zaoxing_guan_value_1.getText().toString() + "-" + ed_zaoxing_guan_value_2.getText().toString(), "厘米", "");
                        addItem("zhiliang", "质量", tv_zaoxing_zhiliang.getText().toString(), "", "");
                    } else {
                        flag = false;
                    }
                } else {
                    flag = false;
                }


            }
            break;
            case 12://果树
            {

                // No diameter item here either. Height is required and crown is optional.
                if (checkFilled(ed_guoshu_height_value_1, null) && checkFilled(ed_guoshu_height_value_2, ed_guoshu_height_value_1)) {

                    if (compareValue(ed_guoshu_height_value_1, ed_guoshu_height_value_2) && notEmptyCompare(ed_guoshu_guan_value_1, ed_guoshu_guan_value_2)) {

                        addItem("height", "高度", ed_guoshu_height_value_1.getText().toString() + "-" + ed_guoshu_height_value_2.getText().toString(), "厘米", "");
                        addItem("guanfu", "冠幅", ed_guoshu_guan_value_1.getText().toString() + "-" + ed_guoshu_guan_value_2.getText().toString(), "厘米", "");
                        addItem("zhiliang", "质量", tv_guoshu_zhiliang.getText().toString(), "", "");

                    } else {
                        flag = false;
                    }

                } else {
                    flag = false;
                }


            }
            break;
            // A category with no section gives no result and no prompt, and the screen stays open.
            default:
                flag = false;
                break;


        }


        if (flag) {
            Gson gson = new Gson();
            // Turns postData into a JSON array in the order addItem built it.
            String jsonString = gson.toJson(postData);
            L.e("jsonString:" + jsonString);
            // setResult delivers this intent to whichever activity started this one for a result.
            // The MeSendSupplyActivity class set on the intent does not decide where it goes.
            Intent intent = new Intent(mContext, MeSendSupplyActivity.class);
            Bundle bundle = new Bundle();
            // The caller reads the spec from the "guige" string extra.
            bundle.putString("guige", jsonString);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            // finish comes after setResult, so the caller receives RESULT_OK together with the
            // extras.
            finish();
        }

    }


    // 开始值变化时作为结束值的提示；任一输入框获得焦点时单位标红
    private void addTextChangedListener(EditText begin, EditText end, TextView leftUnit, TextView rightUnit) {

        // Only afterTextChanged does any work. The other two callbacks must exist to satisfy
        // TextWatcher.
        begin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Setting the hint does not change the end box's text. The copy only happens in
                // checkFilled or notEmptyCompare.
                end.setHint(s);
            }
        });

        // Both boxes of a row share the same two unit labels, so the start and the end box each
        // get a focus handler that colors them.
        begin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Red marks the row being edited. Losing focus sets the labels back to the dark
                // grey given in the else branch.
                if (hasFocus) {
                    leftUnit.setTextColor(Color.RED);
                    rightUnit.setTextColor(Color.RED);
                } else {
                    leftUnit.setTextColor(Color.parseColor("#ff333333"));
                    rightUnit.setTextColor(Color.parseColor("#ff333333"));
                }
            }
        });

        // Same handler on the end box, so focusing the end box also highlights that row's units.
        end.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    leftUnit.setTextColor(Color.RED);
                    rightUnit.setTextColor(Color.RED);
                } else {
                    leftUnit.setTextColor(Color.parseColor("#ff333333"));
                    rightUnit.setTextColor(Color.parseColor("#ff333333"));
                }
            }
        });
    }

    /**
     * Makes a label act as a picker: a tap opens BottomMenu with the given options, and the chosen
     * text is written into the label. submit reads that text later. The element and data
     * parameters are final so the inner listeners can use them.
     */
    private void bindBottomMenuListener(final TextView element, final String[] data) {
        element.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomMenu.show(me, data, new OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        // index is ignored. Only the text is kept, so submit sees the string, not
                        // its position in the array.
                        element.setText(text);
                    }
                });
            }
        });
    }

    /**
     * This is used for optional ranges. Equal start and end values pass, as in the two-field
     * overload.
     */
    private boolean compareValue(EditText element, float begin, float end) {

        // Both values were already parsed by notEmptyCompare, so no parsing happens here. For
        // example, 6 and 4 fails, with a prompt and focus on the start box.
        if (begin > end) {
            ToastUtil.show("范围开始值不能大于结束值");
            element.requestFocus();
            return false;
        }

        return true;
    }


    /**
     * This is used for the required range. Empty boxes count as 0. checkFilled runs first, so both
     * boxes are filled by the time this runs. Equal values pass, for example 5 and 5 gives "5-5".
     */
    private boolean compareValue(EditText minElem, EditText maxElem) {


        // The text is parsed as a float. Only an empty box is special-cased to 0; text that is no
        // number (a lone ".") is refused with a prompt.
        float begin, end;
        try {
            begin = minElem.getText().length() == 0 ? 0 : Float.parseFloat(minElem.getText().toString());
            end = maxElem.getText().length() == 0 ? 0 : Float.parseFloat(maxElem.getText().toString());
        } catch (NumberFormatException e) {
            ToastUtil.show("请输入数字");
            // Focus goes to the start box even when it was the end box whose text failed to parse.
            minElem.requestFocus();
            return false;
        }


        if (begin > end) {//结束值必须大于等于开始值
            ToastUtil.show("范围开始值不能大于结束值");
            minElem.requestFocus();
            return false;
        }

        return true;
    }

    // 为空时：无默认框则提示并失败，否则用默认框的值填充
    private boolean checkFilled(EditText element, EditText defaultEle) {
        // A box holding only spaces has nonzero length and counts as filled here. Float.parseFloat
        // trims it to nothing, so compareValue then refuses it with the number prompt.
        if (element.getText().length() == 0) {

            if (defaultEle == null) {
                ToastUtil.show("请输入");
                element.requestFocus();
                return false;
            } else {
                // In submit, the default is always the start box, which the previous checkFilled
                // call already found non-empty. For example, start 3 with an empty end becomes 3
                // and 3 and passes, with no prompt.
                element.setText(defaultEle.getText());
            }
        }

        return true;

    }


    // 可选范围：开始值未填则清空结束值，结束值未填则取开始值
    private boolean notEmptyCompare(EditText begin, EditText end) {

        // An empty box counts as 0, so a start of 0 or below is treated the same as an empty one.
        // Text that is no number is refused with a prompt.
        float beginVal, endVal;
        try {
            beginVal = begin.getText().length() == 0 ? 0 : Float.parseFloat(begin.getText().toString());
            endVal = end.getText().length() == 0 ? 0 : Float.parseFloat(end.getText().toString());
        } catch (NumberFormatException e) {
            ToastUtil.show("请输入数字");
            begin.requestFocus();
            return false;
        }


        // A positive start with a positive end must satisfy start <= end. A positive start with an
        // empty or non-positive end copies the start into the end. For example, 4 and empty
        // becomes 4-4.
        if (beginVal > 0) {
            if (endVal > 0) {
                // A start above the end, for example 9 and 5, is refused with a prompt and focus
                // on the start box.
                if (!compareValue(begin, beginVal, endVal)) {
                    return false;
                }
            } else {
                // Start 4 with end 0 also ends as 4 and 4, because an end of 0 or below is treated
                // like an empty one.
                end.setText(begin.getText());
            }
        } else {
            // A start that is empty, 0 or below clears the end. For example, an empty start with
            // end 7 leaves both boxes empty, which submit sends as "-".
            end.setText("");
        }

        return true;
    }


    /**
     * Wraps one spec entry in an AttrBean and appends it to postData. key is the field code and
     * name is its display label. For the diameter entry, value holds the chosen label and makeup
     * holds the range. For every other entry, value holds the range or the quality text and makeup
     * is empty.
     */
    private void addItem(String key, String name, String value, String unit, String makeup) {
        AttrBean bean = new AttrBean();
        bean.setKey(key);
        bean.setName(name);
        bean.setValue(value);

        bean.setUnit(unit);
        bean.setMakeup(makeup);
        postData.add(bean);
    }


}
