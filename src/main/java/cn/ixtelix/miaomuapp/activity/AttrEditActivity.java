/*
 * Shows a form for entering a plant's specifications and returns what the user enters as the
 * activity result. The int extra "tid" picks one of eleven form sections (ids 1 to 10 and 12).
 * main makes that section visible and fills its fields from the JSON list in the "data" extra,
 * using getValue and stringSplit. It also wires the option menus and the range listeners. Tapping
 * the send view runs submit, which checks the same section's fields, builds AttrBean items through
 * addItem into postData, and returns them as one JSON string under "guige" before finishing. The
 * section id in sid and the view fields bound in main are shared state, and submit reads only the
 * fields that main bound for that id.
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

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.v3.BottomMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Each section's views are looked up only inside its own case in main, so the fields of every
 * other section stay null while the screen is open. submit reads the fields bound by the case with
 * the same number, so a new section needs matching cases in both main and submit.
 */
@Layout(R.layout.activity_attr)
public class AttrEditActivity extends BaseActivity {

    /**
     * Section id from the "tid" extra, or 0 when the extra is absent. It is set once in main and
     * read again by submit to pick the matching checks.
     */
    private int sid;
    private TextView topTitle;
    private LinearLayout llQiaomu;
    private LinearLayout llDibei;
    private LinearLayout llGuanmu;
    private LinearLayout llZonglu;
    private LinearLayout llZhulei;
    private LinearLayout llCaoping;
    private LinearLayout llTengben;
    private LinearLayout llSutie;
    private LinearLayout llShuisheng;
    private LinearLayout llZaoxing;
    private LinearLayout llGuoshu;
    private LinearLayout llSend;

    /**
     * Incoming specification items, read only through getValue to prefill the form. An item's key
     * picks the field, and its value or makeup supplies the text.
     */
    private List<AttrBean> dataBean;
    /**
     * Raw JSON text of the "data" extra, parsed into dataBean as the screen starts.
     */
    private String data;
    /**
     * Options for the stem-measure menu. The chosen text is shown in the section's stem option
     * view and sent as the value of the "ganjing" item, while the typed range goes into that
     * item's makeup.
     */
    private String[] ganJinArr = {"米经","胸径(1.3米量)","胸径(1.2米量)","胸径(0.5米量)","胸径(0.3米量)","胸径(0.2米量)","胸径(0.1米量)","基径(0米量)"};
    /**
     * Options for the quality menu. The chosen text becomes the value of the "zhiliang" item.
     */
    private String[] zhiLiangArr = {"一级苗","二级苗","三级苗","占地苗"};


    /**
     * 乔木杆径单位值
     */
    private TextView tv_qiao_left_gan_unit;
    private TextView tv_qiao_right_gan_unit;
    /**
     * 乔木杆径输入值
     */
    private EditText ed_qiao_gan_value_1;
    private EditText ed_qiao_gan_value_2;
    /**
     * 乔木杆径文本值
     */
    private TextView tv_ganjing;
    /**
     * Start and end of the id 1 guanfu range. Like the height pair, submit joins them with "-" and
     * sends them in the item's value.
     */
    private EditText ed_qiao_guan_value_1;
    private EditText ed_qiao_guan_value_2;
    /**
     * Quality text for id 1. It is filled from the incoming "zhiliang" value and changed only
     * through the quality menu.
     */
    private TextView tv_zhiliang;
    private TextView tv_qiao_left_gao_unit;
    private TextView tv_qiao_right_gao_unit;
    private EditText ed_qiao_height_value_1;
    private EditText ed_qiao_height_value_2;
    private TextView tv_qiao_left_guan_unit;
    private TextView tv_qiao_right_guan_unit;
    private TextView tv_di_left_heigh_unit;
    private TextView tv_di_right_heigh_unit;
    private EditText ed_dibei_height_value_1;
    private EditText ed_dibei_height_value_2;
    private TextView tv_di_left_guan_unit;
    private TextView tv_di_right_guan_unit;
    private EditText ed_dibei_guan_value_1;
    private EditText ed_dibei_guan_value_2;
    private TextView tv_dibei_zhiliang;
    private TextView tv_guanmu_ganjing;
    private TextView tv_guan_left_gan_unit;
    private TextView tv_guan_right_gan_unit;
    private EditText ed_guanmu_gan_value_1;
    private EditText ed_guanmu_gan_value_2;
    private TextView tv_guan_left_height_unit;
    private TextView tv_guan_right_height_unit;
    private EditText ed_guanmu_height_value_1;
    private EditText ed_guanmu_height_value_2;
    private TextView tv_guan_left_guan_unit;
    private TextView tv_guan_right_guan_unit;
    private EditText ed_guanmu_guan_value_1;
    private EditText ed_guanmu_guan_value_2;
    private TextView tv_guanmu_zhiliang;
    /**
     * Stem option view of the id 4 section, the only section with four ranges: stem, lheight,
     * height and guanfu.
     */
    private TextView tv_zonglu_ganjing;
    private EditText ed_zonglu_lheight_value_1;
    private EditText ed_zonglu_lheight_value_2;
    private EditText ed_zonglu_height_value_1;
    private EditText ed_zonglu_height_value_2;
    private TextView tv_zonglu_left_guan_unit;
    private TextView tv_zonglu_right_guan_unit;
    private EditText ed_zonglu_guan_value_1;
    private EditText ed_zonglu_guan_value_2;
    private TextView tv_zonglu_zhiliang;
    private TextView tv_zonglu_left_gan_unit;
    private TextView tv_zonglu_right_gan_unit;
    private EditText ed_zonglu_gan_value_1;
    private EditText ed_zonglu_gan_value_2;

    private TextView tv_zonglu_left_lheight_unit;
    private TextView tv_zonglu_right_lheight_unit;
    private TextView tv_zonglu_left_height_unit;
    private TextView tv_zonglu_right_height_unit;

    private TextView tv_zhulei_gan;
    private TextView tv_zhulei_left_height_unit;
    private TextView tv_zhulei_right_height_unit;
    private EditText ed_zhulei_height_value_1;
    private EditText ed_zhulei_height_value_2;
    private TextView tv_zhulei_left_guan_unit;
    private TextView tv_zhulei_right_guan_unit;
    private EditText ed_zhulei_guan_value_1;
    private EditText ed_zhulei_guan_value_2;
    private TextView tv_zhulei_zhiliang;
    private TextView tv_zhulei_left_gan_unit;
    private TextView tv_zhulei_right_gan_unit;
    private EditText ed_zhulei_gan_value_1;
    private EditText ed_zhulei_gan_value_2;

    /**
     * The section for id 6 has only this quality view and no ranges.
     */
    private TextView tv_caoping_zhiliang;

    private TextView tv_tengben_gan;
    private TextView tv_tengben_left_height_unit;
    private TextView tv_tengben_right_height_unit;
    private EditText ed_tengben_height_value_1;
    private EditText ed_tengben_height_value_2;
    private TextView tv_tengben_left_guan_unit;
    private TextView tv_tengben_right_guan_unit;
    private EditText ed_tengben_guan_value_1;
    private EditText ed_tengben_guan_value_2;
    private TextView tv_tengben_zhiliang;
    private TextView tv_tengben_left_gan_unit;
    private TextView tv_tengben_right_gan_unit;
    private EditText ed_tengben_gan_value_1;
    private EditText ed_tengben_gan_value_2;

    private TextView tv_sutie_gan;
    private TextView tv_sutie_left_height_unit;
    private TextView tv_sutie_right_height_unit;
    private EditText ed_sutie_height_value_1;
    private EditText ed_sutie_height_value_2;
    private TextView tv_sutie_left_guan_unit;
    private TextView tv_sutie_right_guan_unit;
    private EditText ed_sutie_guan_value_1;
    private EditText ed_sutie_guan_value_2;
    private TextView tv_sutie_zhiliang;
    private TextView tv_sutie_left_gan_unit;
    private TextView tv_sutie_right_gan_unit;
    private EditText ed_sutie_gan_value_1;
    private EditText ed_sutie_gan_value_2;

    /**
     * The section for id 9 has no stem fields, only the height and guanfu ranges plus quality.
     */
    private TextView tv_shuisheng_left_height_unit;
    private TextView tv_shuisheng_right_height_unit;
    private EditText ed_shuisheng_height_value_1;
    private EditText ed_shuisheng_height_value_2;
    private TextView tv_shuisheng_left_guan_unit;
    private TextView tv_shuisheng_right_guan_unit;
    private EditText ed_shuisheng_guan_value_1;
    private EditText ed_shuisheng_guan_value_2;
    private TextView tv_shuisheng_zhiliang;

    private TextView tv_zaoxing_gan;
    private TextView tv_zaoxing_left_height_unit;
    private TextView tv_zaoxing_right_height_unit;
    private EditText ed_zaoxing_height_value_1;
    private EditText ed_zaoxing_height_value_2;
    private TextView tv_zaoxing_left_guan_unit;
    private TextView tv_zaoxing_right_guan_unit;
    private EditText ed_zaoxing_guan_value_1;
    private EditText ed_zaoxing_guan_value_2;
    private TextView tv_zaoxing_zhiliang;
    private TextView tv_zaoxing_left_gan_unit;
    private TextView tv_zaoxing_right_gan_unit;
    private EditText ed_zaoxing_gan_value_1;
    private EditText ed_zaoxing_gan_value_2;

    /**
     * The section for id 12 has the same field kinds as id 9.
     */
    private TextView tv_guoshu_left_height_unit;
    private TextView tv_guoshu_right_height_unit;
    private EditText ed_guoshu_height_value_1;
    private EditText ed_guoshu_height_value_2;
    private TextView tv_guoshu_left_guan_unit;
    private TextView tv_guoshu_right_guan_unit;
    private EditText ed_guoshu_guan_value_1;
    private EditText ed_guoshu_guan_value_2;
    private TextView tv_guoshu_zhiliang;

    /**
     * Items built by addItem during submit. Items are appended only after every check of the
     * section passes, so a failed attempt adds nothing.
     */
    List<AttrBean> postData = new ArrayList<>();

    @Override
    protected void main() {
        AndroidBarUtils.setBarPaddingTop((Activity) mContext,findViewById(R.id.rootView));
        // An id with no case below (0, 11 or any other) leaves every section untouched. submit
        // then matches no case either, so tapping send does nothing.
        sid = getIntent().getIntExtra("tid",0);
        // Shows the received id as a toast each time the screen opens.
        ToastUtil.show("sid" + sid);
        data = getIntent().getStringExtra("data");
        // fastjson maps each element of the JSON array to an AttrBean.
        dataBean = JSON.parseArray(data, AttrBean.class);
        topTitle = findViewById(R.id.top_title);
        topTitle.setText("选择规格");
        // Each case shows one section and prefills it. Ranges are stored as "start-end" text and
        // split back into the two fields. Stored text that does not split into exactly two parts
        // leaves both fields empty.
        switch (sid) {
            case 1:
            /**
             * 乔木
             * 杆径 = ganjing
             * 品质 = zhiliang
             * 高度 = height
             * 冠幅 = guanfu
             */
                llQiaomu = findViewById(R.id.ll_qiaomu);
                llQiaomu.setVisibility(View.VISIBLE);
                tv_ganjing = findViewById(R.id.tv_ganjing);
                // For the stem measure, the item's value is the chosen menu option, so it goes
                // into the text view. The numeric range is kept in makeup and read with false
                // below, which mirrors how submit writes the "ganjing" item.
                tv_ganjing.setText(getValue("ganjing",true));
                tv_qiao_left_gan_unit = findViewById(R.id.tv_qiao_left_gan_unit);
                tv_qiao_right_gan_unit = findViewById(R.id.tv_qiao_right_gan_unit);
                ed_qiao_gan_value_1 = findViewById(R.id.ed_qiao_gan_value_1);
                ed_qiao_gan_value_2 = findViewById(R.id.ed_qiao_gan_value_2);
                String guige_ganjing = getValue("ganjing",false);
                // Example: makeup "8-12" splits into "8" and "12". "8-" splits into one part only,
                // so neither field is filled.
                if(guige_ganjing.length() > 0) {
                    String[] guige_ganjing_array = stringSplit(guige_ganjing);
                    if (guige_ganjing_array.length == 2) {
                        ed_qiao_gan_value_1.setText(guige_ganjing_array[0]);
                        ed_qiao_gan_value_2.setText(guige_ganjing_array[1]);
                    }
                }
                ed_qiao_height_value_1 = findViewById(R.id.ed_qiao_height_value_1);
                ed_qiao_height_value_2 = findViewById(R.id.ed_qiao_height_value_2);
                // Height and guanfu ranges are stored in value, unlike the stem range.
                String guige_height = getValue("height",true);
                if(guige_height.length() > 0) {
                    String[] guige_height_array = stringSplit(guige_height);
                    if (guige_height_array.length == 2) {
                        ed_qiao_height_value_1.setText(guige_height_array[0]);
                        ed_qiao_height_value_2.setText(guige_height_array[1]);
                    }
                }
                ed_qiao_guan_value_1 = findViewById(R.id.ed_qiao_guan_value_1);
                ed_qiao_guan_value_2 = findViewById(R.id.ed_qiao_guan_value_2);
                String guige_guanfu = getValue("guanfu",true);
                if(guige_guanfu.length() > 0) {
                    String[] guige_guanfu_array = stringSplit(guige_guanfu);
                    if (guige_guanfu_array.length == 2) {
                        ed_qiao_guan_value_1.setText(guige_guanfu_array[0]);
                        ed_qiao_guan_value_2.setText(guige_guanfu_array[1]);
                    }
                }
                tv_zhiliang = findViewById(R.id.tv_zhiliang);
                // An empty or missing "zhiliang" item leaves the quality view blank until an
                // option is picked.
                tv_zhiliang.setText(getValue("zhiliang",true));
                tv_qiao_left_gao_unit = findViewById(R.id.tv_qiao_left_gao_unit);
                tv_qiao_right_gao_unit = findViewById(R.id.tv_qiao_right_gao_unit);
                tv_qiao_left_guan_unit = findViewById(R.id.tv_qiao_left_guan_unit);
                tv_qiao_right_guan_unit = findViewById(R.id.tv_qiao_right_guan_unit);
                // Both text views become tappable and open a bottom menu whose pick replaces their
                // text.
                bindBottomMenuListener(tv_ganjing,ganJinArr);
                bindBottomMenuListener(tv_zhiliang,zhiLiangArr);
                // Each range pair shows its start as the end field's hint, and turns its two unit
                // labels red while either field has focus.
                addTextChangedListener(ed_qiao_gan_value_1,ed_qiao_gan_value_2,tv_qiao_left_gan_unit,tv_qiao_right_gan_unit);
                addTextChangedListener(ed_qiao_height_value_1,ed_qiao_height_value_2,tv_qiao_left_gao_unit,tv_qiao_right_gao_unit);
                addTextChangedListener(ed_qiao_guan_value_1,ed_qiao_guan_value_2,tv_qiao_left_guan_unit,tv_qiao_right_guan_unit);
                break;
            case 2:
                // Id 2 has no stem measure, so only height, guanfu and quality are prefilled.
                // Height is the required range in submit.
                llDibei = findViewById(R.id.ll_dibei);
                llDibei.setVisibility(View.VISIBLE);
                ed_dibei_height_value_1 = findViewById(R.id.ed_dibei_height_value_1);
                ed_dibei_height_value_2 = findViewById(R.id.ed_dibei_height_value_2);
                String guige_height_dibei = getValue("height",true);
                if(guige_height_dibei.length() > 0) {
                    String[] guige_height_array = stringSplit(guige_height_dibei);
                    if (guige_height_array.length == 2) {
                        ed_dibei_height_value_1.setText(guige_height_array[0]);
                        ed_dibei_height_value_2.setText(guige_height_array[1]);
                    }
                }
                ed_dibei_guan_value_1 = findViewById(R.id.ed_dibei_guan_value_1);
                ed_dibei_guan_value_2 = findViewById(R.id.ed_dibei_guan_value_2);
                String guige_guanfu_dibei = getValue("guanfu",true);
                if(guige_guanfu_dibei.length() > 0) {
                    String[] guige_guanfu_array = stringSplit(guige_guanfu_dibei);
                    if (guige_guanfu_array.length == 2) {
                        ed_dibei_guan_value_1.setText(guige_guanfu_array[0]);
                        ed_dibei_guan_value_2.setText(guige_guanfu_array[1]);
                    }
                }
                tv_dibei_zhiliang = findViewById(R.id.tv_dibei_zhiliang);
                tv_dibei_zhiliang.setText(getValue("zhiliang",true));

                tv_di_left_heigh_unit = findViewById(R.id.tv_di_left_heigh_unit);
                tv_di_right_heigh_unit = findViewById(R.id.tv_di_right_heigh_unit);
                tv_di_left_guan_unit = findViewById(R.id.tv_di_left_guan_unit);
                tv_di_right_guan_unit = findViewById(R.id.tv_di_right_guan_unit);

                bindBottomMenuListener(tv_dibei_zhiliang,zhiLiangArr);
                addTextChangedListener(ed_dibei_height_value_1,ed_dibei_height_value_2,tv_di_left_heigh_unit,tv_di_right_heigh_unit);
                addTextChangedListener(ed_dibei_guan_value_1,ed_dibei_guan_value_2,tv_di_left_guan_unit,tv_di_right_guan_unit);
                break;
            case 3:
                // Id 3 fills the same kinds of views as id 1 with its own field set. Here height,
                // not the stem range, is the required range in submit.
                llGuanmu = findViewById(R.id.ll_guanmu);
                llGuanmu.setVisibility(View.VISIBLE);
                tv_guanmu_ganjing = findViewById(R.id.tv_guanmu_ganjing);
                // Option text comes from the value and the range from makeup, as for id 1.
                tv_guanmu_ganjing.setText(getValue("ganjing",true));
                ed_guanmu_gan_value_1 = findViewById(R.id.ed_guanmu_gan_value_1);
                ed_guanmu_gan_value_2 = findViewById(R.id.ed_guanmu_gan_value_2);
                String guige_ganjing_guanmu = getValue("ganjing",false);
                if(guige_ganjing_guanmu.length() > 0) {
                    String[] guige_ganjing_array = stringSplit(guige_ganjing_guanmu);
                    if (guige_ganjing_array.length == 2) {
                        ed_guanmu_gan_value_1.setText(guige_ganjing_array[0]);
                        ed_guanmu_gan_value_2.setText(guige_ganjing_array[1]);
                    }
                }
                ed_guanmu_height_value_1 = findViewById(R.id.ed_guanmu_height_value_1);
                ed_guanmu_height_value_2 = findViewById(R.id.ed_guanmu_height_value_2);
                String guige_height_guanmu = getValue("height",true);
                if(guige_height_guanmu.length() > 0) {
                    String[] guige_height_array = stringSplit(guige_height_guanmu);
                    if (guige_height_array.length == 2) {
                        ed_guanmu_height_value_1.setText(guige_height_array[0]);
                        ed_guanmu_height_value_2.setText(guige_height_array[1]);
                    }
                }
                ed_guanmu_guan_value_1 = findViewById(R.id.ed_guanmu_guan_value_1);
                ed_guanmu_guan_value_2 = findViewById(R.id.ed_guanmu_guan_value_2);
                String guige_guanfu_guanmu = getValue("guanfu",true);
                if(guige_guanfu_guanmu.length() > 0) {
                    String[] guige_guanfu_array = stringSplit(guige_guanfu_guanmu);
                    if (guige_guanfu_array.length == 2) {
                        ed_guanmu_guan_value_1.setText(guige_guanfu_array[0]);
                        ed_guanmu_guan_value_2.setText(guige_guanfu_array[1]);
                    }
                }
                tv_guanmu_zhiliang = findViewById(R.id.tv_guanmu_zhiliang);
                tv_guanmu_zhiliang.setText(getValue("zhiliang",true));

                tv_guan_left_gan_unit = findViewById(R.id.tv_guan_left_gan_unit);
                tv_guan_right_gan_unit = findViewById(R.id.tv_guan_right_gan_unit);
                tv_guan_left_height_unit = findViewById(R.id.tv_guan_left_height_unit);
                tv_guan_right_height_unit = findViewById(R.id.tv_guan_right_height_unit);
                tv_guan_left_guan_unit = findViewById(R.id.tv_guan_left_guan_unit);
                tv_guan_right_guan_unit = findViewById(R.id.tv_guan_right_guan_unit);

                bindBottomMenuListener(tv_guanmu_ganjing,ganJinArr);
                bindBottomMenuListener(tv_guanmu_zhiliang,zhiLiangArr);
                addTextChangedListener(ed_guanmu_gan_value_1,ed_guanmu_gan_value_2,tv_guan_left_gan_unit,tv_guan_right_gan_unit);
                addTextChangedListener(ed_guanmu_height_value_1,ed_guanmu_height_value_2,tv_guan_left_height_unit,tv_guan_right_height_unit);
                addTextChangedListener(ed_guanmu_guan_value_1,ed_guanmu_guan_value_2,tv_guan_left_guan_unit,tv_guan_right_guan_unit);
                break;
            case 4:
                // Id 4 prefills its stem range last, after quality. Each getValue call scans
                // dataBean on its own, so the order of lookups does not change what is filled.
                llZonglu = findViewById(R.id.ll_zonglu);
                llZonglu.setVisibility(View.VISIBLE);
                tv_zonglu_ganjing = findViewById(R.id.tv_zonglu_ganjing);
                tv_zonglu_ganjing.setText(getValue("ganjing",true));
                ed_zonglu_lheight_value_1 = findViewById(R.id.ed_zonglu_lheight_value_1);
                ed_zonglu_lheight_value_2 = findViewById(R.id.ed_zonglu_lheight_value_2);
                // lheight has its own item key, and submit writes it back under the same key.
                String guige_zonglu_lheight = getValue("lheight",true);
                if(guige_zonglu_lheight.length() > 0) {
                    String[] guige_zonglu_lheight_array = stringSplit(guige_zonglu_lheight);
                    if (guige_zonglu_lheight_array.length == 2) {
                        ed_zonglu_lheight_value_1.setText(guige_zonglu_lheight_array[0]);
                        ed_zonglu_lheight_value_2.setText(guige_zonglu_lheight_array[1]);
                    }
                }
                ed_zonglu_height_value_1 = findViewById(R.id.ed_zonglu_height_value_1);
                ed_zonglu_height_value_2 = findViewById(R.id.ed_zonglu_height_value_2);
                String guige_zonglu_height = getValue("height",true);
                if(guige_zonglu_height.length() > 0) {
                    String[] guige_zonglu_height_array = stringSplit(guige_zonglu_height);
                    if (guige_zonglu_height_array.length == 2) {
                        ed_zonglu_height_value_1.setText(guige_zonglu_height_array[0]);
                        ed_zonglu_height_value_2.setText(guige_zonglu_height_array[1]);
                    }
                }
                ed_zonglu_guan_value_1 = findViewById(R.id.ed_zonglu_guan_value_1);
                ed_zonglu_guan_value_2 = findViewById(R.id.ed_zonglu_guan_value_2);
                String guige_guanfu_zonglu = getValue("guanfu",true);
                if(guige_guanfu_zonglu.length() > 0) {
                    String[] guige_guanfu_array = stringSplit(guige_guanfu_zonglu);
                    if (guige_guanfu_array.length == 2) {
                        ed_zonglu_guan_value_1.setText(guige_guanfu_array[0]);
                        ed_zonglu_guan_value_2.setText(guige_guanfu_array[1]);
                    }
                }
                tv_zonglu_zhiliang = findViewById(R.id.tv_zonglu_zhiliang);
                tv_zonglu_zhiliang.setText(getValue("zhiliang",true));

                ed_zonglu_gan_value_1 = findViewById(R.id.ed_zonglu_gan_value_1);
                ed_zonglu_gan_value_2 = findViewById(R.id.ed_zonglu_gan_value_2);
                String guige_zonglu_ganjing = getValue("ganjing",false);
                if(guige_zonglu_ganjing.length() > 0) {
                    String[] guige_zonglu_ganjing_array = stringSplit(guige_zonglu_ganjing);
                    if (guige_zonglu_ganjing_array.length == 2) {
                        ed_zonglu_gan_value_1.setText(guige_zonglu_ganjing_array[0]);
                        ed_zonglu_gan_value_2.setText(guige_zonglu_ganjing_array[1]);
                    }
                }

                tv_zonglu_left_gan_unit = findViewById(R.id.tv_zonglu_left_gan_unit);
                tv_zonglu_right_gan_unit = findViewById(R.id.tv_zonglu_right_gan_unit);
                tv_zonglu_left_lheight_unit = findViewById(R.id.tv_zonglu_left_lheight_unit);
                tv_zonglu_right_lheight_unit = findViewById(R.id.tv_zonglu_right_lheight_unit);
                tv_zonglu_left_height_unit = findViewById(R.id.tv_zonglu_left_height_unit);
                tv_zonglu_right_height_unit = findViewById(R.id.tv_zonglu_right_height_unit);
                tv_zonglu_left_guan_unit = findViewById(R.id.tv_zonglu_left_guan_unit);
                tv_zonglu_right_guan_unit = findViewById(R.id.tv_zonglu_right_guan_unit);

                // The same two menus as id 1. Four range pairs get listeners here, one more than
                // the other stem sections.
                bindBottomMenuListener(tv_zonglu_ganjing,ganJinArr);
                bindBottomMenuListener(tv_zonglu_zhiliang,zhiLiangArr);
                addTextChangedListener(ed_zonglu_gan_value_1,ed_zonglu_gan_value_2,tv_zonglu_left_gan_unit,tv_zonglu_right_gan_unit);
                addTextChangedListener(ed_zonglu_lheight_value_1,ed_zonglu_lheight_value_2,tv_zonglu_left_lheight_unit,tv_zonglu_right_lheight_unit);
                addTextChangedListener(ed_zonglu_height_value_1,ed_zonglu_height_value_2,tv_zonglu_left_height_unit,tv_zonglu_right_height_unit);
                addTextChangedListener(ed_zonglu_guan_value_1,ed_zonglu_guan_value_2,tv_zonglu_left_guan_unit,tv_zonglu_right_guan_unit);
                break;
            case 5:
                // Id 5 follows the id 3 pattern: stem option and range, height, guanfu and
                // quality, with height required.
                llZhulei = findViewById(R.id.ll_zhulei);
                llZhulei.setVisibility(View.VISIBLE);
                tv_zhulei_gan = findViewById(R.id.tv_zhulei_gan);
                tv_zhulei_gan.setText(getValue("ganjing",true));
                ed_zhulei_height_value_1 = findViewById(R.id.ed_zhulei_height_value_1);
                ed_zhulei_height_value_2 = findViewById(R.id.ed_zhulei_height_value_2);
                String guige_height_zhulei = getValue("height",true);
                if(guige_height_zhulei.length() > 0) {
                    String[] guige_height_array = stringSplit(guige_height_zhulei);
                    if (guige_height_array.length == 2) {
                        ed_zhulei_height_value_1.setText(guige_height_array[0]);
                        ed_zhulei_height_value_2.setText(guige_height_array[1]);
                    }
                }
                ed_zhulei_guan_value_1 = findViewById(R.id.ed_zhulei_guan_value_1);
                ed_zhulei_guan_value_2 = findViewById(R.id.ed_zhulei_guan_value_2);
                String guige_guanfu_zhulei = getValue("guanfu",true);
                if(guige_guanfu_zhulei.length() > 0) {
                    String[] guige_guanfu_array = stringSplit(guige_guanfu_zhulei);
                    if (guige_guanfu_array.length == 2) {
                        ed_zhulei_guan_value_1.setText(guige_guanfu_array[0]);
                        ed_zhulei_guan_value_2.setText(guige_guanfu_array[1]);
                    }
                }
                tv_zhulei_zhiliang = findViewById(R.id.tv_zhulei_zhiliang);
                tv_zhulei_zhiliang.setText(getValue("zhiliang",true));

                ed_zhulei_gan_value_1 = findViewById(R.id.ed_zhulei_gan_value_1);
                ed_zhulei_gan_value_2 = findViewById(R.id.ed_zhulei_gan_value_2);
                String guige_zhulei_ganjing = getValue("ganjing",false);
                if(guige_zhulei_ganjing.length() > 0) {
                    String[] guige_zhulei_ganjing_array = stringSplit(guige_zhulei_ganjing);
                    if (guige_zhulei_ganjing_array.length == 2) {
                        ed_zhulei_gan_value_1.setText(guige_zhulei_ganjing_array[0]);
                        ed_zhulei_gan_value_2.setText(guige_zhulei_ganjing_array[1]);
                    }
                }

                tv_zhulei_left_gan_unit = findViewById(R.id.tv_zhulei_left_gan_unit);
                tv_zhulei_right_gan_unit = findViewById(R.id.tv_zhulei_right_gan_unit);
                tv_zhulei_left_height_unit = findViewById(R.id.tv_zhulei_left_height_unit);
                tv_zhulei_right_height_unit = findViewById(R.id.tv_zhulei_right_height_unit);
                tv_zhulei_left_guan_unit = findViewById(R.id.tv_zhulei_left_guan_unit);
                tv_zhulei_right_guan_unit = findViewById(R.id.tv_zhulei_right_guan_unit);

                bindBottomMenuListener(tv_zhulei_gan,ganJinArr);
                bindBottomMenuListener(tv_zhulei_zhiliang,zhiLiangArr);
                addTextChangedListener(ed_zhulei_gan_value_1,ed_zhulei_gan_value_2,tv_zhulei_left_gan_unit,tv_zhulei_right_gan_unit);
                addTextChangedListener(ed_zhulei_height_value_1,ed_zhulei_height_value_2,tv_zhulei_left_height_unit,tv_zhulei_right_height_unit);
                addTextChangedListener(ed_zhulei_guan_value_1,ed_zhulei_guan_value_2,tv_zhulei_left_guan_unit,tv_zhulei_right_guan_unit);
                break;
            case 6:
                // Id 6 has only a quality view, so there is nothing to split, and submit checks
                // nothing for it.
                llCaoping = findViewById(R.id.ll_caoping);
                llCaoping.setVisibility(View.VISIBLE);
                tv_caoping_zhiliang = findViewById(R.id.tv_caoping_zhiliang);
                tv_caoping_zhiliang.setText(getValue("zhiliang",true));
                bindBottomMenuListener(tv_caoping_zhiliang,zhiLiangArr);
                break;
            case 7:
                // Id 7 follows the id 3 pattern with its own views, with height required in
                // submit.
                llTengben = findViewById(R.id.ll_tengben);
                llTengben.setVisibility(View.VISIBLE);
                tv_tengben_gan = findViewById(R.id.tv_tengben_gan);
                tv_tengben_gan.setText(getValue("ganjing",true));
                ed_tengben_height_value_1 = findViewById(R.id.ed_tengben_height_value_1);
                ed_tengben_height_value_2 = findViewById(R.id.ed_tengben_height_value_2);
                String guige_height_tengben = getValue("height",true);
                if(guige_height_tengben.length() > 0) {
                    String[] guige_height_array = stringSplit(guige_height_tengben);
                    if (guige_height_array.length == 2) {
                        ed_tengben_height_value_1.setText(guige_height_array[0]);
                        ed_tengben_height_value_2.setText(guige_height_array[1]);
                    }
                }
                ed_tengben_guan_value_1 = findViewById(R.id.ed_tengben_guan_value_1);
                ed_tengben_guan_value_2 = findViewById(R.id.ed_tengben_guan_value_2);
                String guige_guanfu_tengben = getValue("guanfu",true);
                if(guige_guanfu_tengben.length() > 0) {
                    String[] guige_guanfu_array = stringSplit(guige_guanfu_tengben);
                    if (guige_guanfu_array.length == 2) {
                        ed_tengben_guan_value_1.setText(guige_guanfu_array[0]);
                        ed_tengben_guan_value_2.setText(guige_guanfu_array[1]);
                    }
                }
                tv_tengben_zhiliang = findViewById(R.id.tv_tengben_zhiliang);
                tv_tengben_zhiliang.setText(getValue("zhiliang",true));

                ed_tengben_gan_value_1 = findViewById(R.id.ed_tengben_gan_value_1);
                ed_tengben_gan_value_2 = findViewById(R.id.ed_tengben_gan_value_2);
                String guige_tengben_ganjing = getValue("ganjing",false);
                if(guige_tengben_ganjing.length() > 0) {
                    String[] guige_tengben_ganjing_array = stringSplit(guige_tengben_ganjing);
                    if (guige_tengben_ganjing_array.length == 2) {
                        ed_tengben_gan_value_1.setText(guige_tengben_ganjing_array[0]);
                        ed_tengben_gan_value_2.setText(guige_tengben_ganjing_array[1]);
                    }
                }

                tv_tengben_left_gan_unit = findViewById(R.id.tv_tengben_left_gan_unit);
                tv_tengben_right_gan_unit = findViewById(R.id.tv_tengben_right_gan_unit);
                tv_tengben_left_height_unit = findViewById(R.id.tv_tengben_left_height_unit);
                tv_tengben_right_height_unit = findViewById(R.id.tv_tengben_right_height_unit);
                tv_tengben_left_guan_unit = findViewById(R.id.tv_tengben_left_guan_unit);
                tv_tengben_right_guan_unit = findViewById(R.id.tv_tengben_right_guan_unit);

                bindBottomMenuListener(tv_tengben_gan,ganJinArr);
                bindBottomMenuListener(tv_tengben_zhiliang,zhiLiangArr);
                addTextChangedListener(ed_tengben_gan_value_1,ed_tengben_gan_value_2,tv_tengben_left_gan_unit,tv_tengben_right_gan_unit);
                addTextChangedListener(ed_tengben_height_value_1,ed_tengben_height_value_2,tv_tengben_left_height_unit,tv_tengben_right_height_unit);
                addTextChangedListener(ed_tengben_guan_value_1,ed_tengben_guan_value_2,tv_tengben_left_guan_unit,tv_tengben_right_guan_unit);
                break;
            case 8:
                // Id 8 follows the id 3 pattern with its own views, with height required in
                // submit.
                llSutie = findViewById(R.id.ll_sutie);
                llSutie.setVisibility(View.VISIBLE);
                tv_sutie_gan = findViewById(R.id.tv_sutie_gan);
                tv_sutie_gan.setText(getValue("ganjing",true));
                ed_sutie_height_value_1 = findViewById(R.id.ed_sutie_height_value_1);
                ed_sutie_height_value_2 = findViewById(R.id.ed_sutie_height_value_2);
                String guige_height_sutie = getValue("height",true);
                if(guige_height_sutie.length() > 0) {
                    String[] guige_height_array = stringSplit(guige_height_sutie);
                    if (guige_height_array.length == 2) {
                        ed_sutie_height_value_1.setText(guige_height_array[0]);
                        ed_sutie_height_value_2.setText(guige_height_array[1]);
                    }
                }
                ed_sutie_guan_value_1 = findViewById(R.id.ed_sutie_guan_value_1);
                ed_sutie_guan_value_2 = findViewById(R.id.ed_sutie_guan_value_2);
                String guige_guanfu_sutie = getValue("guanfu",true);
                if(guige_guanfu_sutie.length() > 0) {
                    String[] guige_guanfu_array = stringSplit(guige_guanfu_sutie);
                    if (guige_guanfu_array.length == 2) {
                        ed_sutie_guan_value_1.setText(guige_guanfu_array[0]);
                        ed_sutie_guan_value_2.setText(guige_guanfu_array[1]);
                    }
                }
                tv_sutie_zhiliang = findViewById(R.id.tv_sutie_zhiliang);
                tv_sutie_zhiliang.setText(getValue("zhiliang",true));

                ed_sutie_gan_value_1 = findViewById(R.id.ed_sutie_gan_value_1);
                ed_sutie_gan_value_2 = findViewById(R.id.ed_sutie_gan_value_2);
                String guige_sutie_ganjing = getValue("ganjing",false);
                if(guige_sutie_ganjing.length() > 0) {
                    String[] guige_sutie_ganjing_array = stringSplit(guige_sutie_ganjing);
                    if (guige_sutie_ganjing_array.length == 2) {
                        ed_sutie_gan_value_1.setText(guige_sutie_ganjing_array[0]);
                        ed_sutie_gan_value_2.setText(guige_sutie_ganjing_array[1]);
                    }
                }

                tv_sutie_left_gan_unit = findViewById(R.id.tv_sutie_left_gan_unit);
                tv_sutie_right_gan_unit = findViewById(R.id.tv_sutie_right_gan_unit);
                tv_sutie_left_height_unit = findViewById(R.id.tv_sutie_left_height_unit);
                tv_sutie_right_height_unit = findViewById(R.id.tv_sutie_right_height_unit);
                tv_sutie_left_guan_unit = findViewById(R.id.tv_sutie_left_guan_unit);
                tv_sutie_right_guan_unit = findViewById(R.id.tv_sutie_right_guan_unit);

                bindBottomMenuListener(tv_sutie_gan,ganJinArr);
                bindBottomMenuListener(tv_sutie_zhiliang,zhiLiangArr);
                addTextChangedListener(ed_sutie_gan_value_1,ed_sutie_gan_value_2,tv_sutie_left_gan_unit,tv_sutie_right_gan_unit);
                addTextChangedListener(ed_sutie_height_value_1,ed_sutie_height_value_2,tv_sutie_left_height_unit,tv_sutie_right_height_unit);
                addTextChangedListener(ed_sutie_guan_value_1,ed_sutie_guan_value_2,tv_sutie_left_guan_unit,tv_sutie_right_guan_unit);
                break;
            case 9:
                // Id 9, like id 2, has no stem fields and gets only the quality menu.
                llShuisheng = findViewById(R.id.ll_shuisheng);
                llShuisheng.setVisibility(View.VISIBLE);
                ed_shuisheng_height_value_1 = findViewById(R.id.ed_shuisheng_height_value_1);
                ed_shuisheng_height_value_2 = findViewById(R.id.ed_shuisheng_height_value_2);
                String guige_height_shuisheng = getValue("height",true);
                if(guige_height_shuisheng.length() > 0) {
                    String[] guige_height_array = stringSplit(guige_height_shuisheng);
                    if (guige_height_array.length == 2) {
                        ed_shuisheng_height_value_1.setText(guige_height_array[0]);
                        ed_shuisheng_height_value_2.setText(guige_height_array[1]);
                    }
                }
                ed_shuisheng_guan_value_1 = findViewById(R.id.ed_shuisheng_guan_value_1);
                ed_shuisheng_guan_value_2 = findViewById(R.id.ed_shuisheng_guan_value_2);
                String guige_guanfu_shuisheng = getValue("guanfu",true);
                if(guige_guanfu_shuisheng.length() > 0) {
                    String[] guige_guanfu_array = stringSplit(guige_guanfu_shuisheng);
                    if (guige_guanfu_array.length == 2) {
                        ed_shuisheng_guan_value_1.setText(guige_guanfu_array[0]);
                        ed_shuisheng_guan_value_2.setText(guige_guanfu_array[1]);
                    }
                }
                tv_shuisheng_zhiliang = findViewById(R.id.tv_shuisheng_zhiliang);
                tv_shuisheng_zhiliang.setText(getValue("zhiliang",true));

                tv_shuisheng_left_height_unit = findViewById(R.id.tv_shuisheng_left_height_unit);
                tv_shuisheng_right_height_unit = findViewById(R.id.tv_shuisheng_right_height_unit);
                tv_shuisheng_left_guan_unit = findViewById(R.id.tv_shuisheng_left_guan_unit);
                tv_shuisheng_right_guan_unit = findViewById(R.id.tv_shuisheng_right_guan_unit);

                bindBottomMenuListener(tv_shuisheng_zhiliang,zhiLiangArr);
                addTextChangedListener(ed_shuisheng_height_value_1,ed_shuisheng_height_value_2,tv_shuisheng_left_height_unit,tv_shuisheng_right_height_unit);
                addTextChangedListener(ed_shuisheng_guan_value_1,ed_shuisheng_guan_value_2,tv_shuisheng_left_guan_unit,tv_shuisheng_right_guan_unit);
                break;
            case 10:
                // Id 10 follows the id 3 pattern with its own views, with height required in
                // submit.
                llZaoxing = findViewById(R.id.ll_zaoxing);
                llZaoxing.setVisibility(View.VISIBLE);
                tv_zaoxing_gan = findViewById(R.id.tv_zaoxing_gan);
                tv_zaoxing_gan.setText(getValue("ganjing",true));
                ed_zaoxing_height_value_1 = findViewById(R.id.ed_zaoxing_height_value_1);
                ed_zaoxing_height_value_2 = findViewById(R.id.ed_zaoxing_height_value_2);
                String guige_height_zaoxing = getValue("height",true);
                if(guige_height_zaoxing.length() > 0) {
                    String[] guige_height_array = stringSplit(guige_height_zaoxing);
                    if (guige_height_array.length == 2) {
                        ed_zaoxing_height_value_1.setText(guige_height_array[0]);
                        ed_zaoxing_height_value_2.setText(guige_height_array[1]);
                    }
                }
                ed_zaoxing_guan_value_1 = findViewById(R.id.ed_zaoxing_guan_value_1);
                ed_zaoxing_guan_value_2 = findViewById(R.id.ed_zaoxing_guan_value_2);
                String guige_guanfu_zaoxing = getValue("guanfu",true);
                if(guige_guanfu_zaoxing.length() > 0) {
                    String[] guige_guanfu_array = stringSplit(guige_guanfu_zaoxing);
                    if (guige_guanfu_array.length == 2) {
                        ed_zaoxing_guan_value_1.setText(guige_guanfu_array[0]);
                        ed_zaoxing_guan_value_2.setText(guige_guanfu_array[1]);
                    }
                }
                tv_zaoxing_zhiliang = findViewById(R.id.tv_zaoxing_zhiliang);
                tv_zaoxing_zhiliang.setText(getValue("zhiliang",true));

                ed_zaoxing_gan_value_1 = findViewById(R.id.ed_zaoxing_gan_value_1);
                ed_zaoxing_gan_value_2 = findViewById(R.id.ed_zaoxing_gan_value_2);
                String guige_zaoxing_ganjing = getValue("ganjing",false);
                if(guige_zaoxing_ganjing.length() > 0) {
                    String[] guige_zaoxing_ganjing_array = stringSplit(guige_zaoxing_ganjing);
                    if (guige_zaoxing_ganjing_array.length == 2) {
                        ed_zaoxing_gan_value_1.setText(guige_zaoxing_ganjing_array[0]);
                        ed_zaoxing_gan_value_2.setText(guige_zaoxing_ganjing_array[1]);
                    }
                }

                tv_zaoxing_left_gan_unit = findViewById(R.id.tv_zaoxing_left_gan_unit);
                tv_zaoxing_right_gan_unit = findViewById(R.id.tv_zaoxing_right_gan_unit);
                tv_zaoxing_left_height_unit = findViewById(R.id.tv_zaoxing_left_height_unit);
                tv_zaoxing_right_height_unit = findViewById(R.id.tv_zaoxing_right_height_unit);
                tv_zaoxing_left_guan_unit = findViewById(R.id.tv_zaoxing_left_guan_unit);
                tv_zaoxing_right_guan_unit = findViewById(R.id.tv_zaoxing_right_guan_unit);

                bindBottomMenuListener(tv_zaoxing_gan,ganJinArr);
                bindBottomMenuListener(tv_zaoxing_zhiliang,zhiLiangArr);
                addTextChangedListener(ed_zaoxing_gan_value_1,ed_zaoxing_gan_value_2,tv_zaoxing_left_gan_unit,tv_zaoxing_right_gan_unit);
                addTextChangedListener(ed_zaoxing_height_value_1,ed_zaoxing_height_value_2,tv_zaoxing_left_height_unit,tv_zaoxing_right_height_unit);
                addTextChangedListener(ed_zaoxing_guan_value_1,ed_zaoxing_guan_value_2,tv_zaoxing_left_guan_unit,tv_zaoxing_right_guan_unit);
                break;
            case 12:
                // Id 12 has the same field kinds as id 9. There is no case for 11, so that id
                // shows no section.
                llGuoshu = findViewById(R.id.ll_guoshu);
                llGuoshu.setVisibility(View.VISIBLE);
                ed_guoshu_height_value_1 = findViewById(R.id.ed_guoshu_height_value_1);
                ed_guoshu_height_value_2 = findViewById(R.id.ed_guoshu_height_value_2);
                String guige_height_guoshu = getValue("height",true);
                if(guige_height_guoshu.length() > 0) {
                    String[] guige_height_array = stringSplit(guige_height_guoshu);
                    if (guige_height_array.length == 2) {
                        ed_guoshu_height_value_1.setText(guige_height_array[0]);
                        ed_guoshu_height_value_2.setText(guige_height_array[1]);
                    }
                }
                ed_guoshu_guan_value_1 = findViewById(R.id.ed_guoshu_guan_value_1);
                ed_guoshu_guan_value_2 = findViewById(R.id.ed_guoshu_guan_value_2);
                String guige_guanfu_guoshu = getValue("guanfu",true);
                if(guige_guanfu_guoshu.length() > 0) {
                    String[] guige_guanfu_array = stringSplit(guige_guanfu_guoshu);
                    if (guige_guanfu_array.length == 2) {
                        ed_guoshu_guan_value_1.setText(guige_guanfu_array[0]);
                        ed_guoshu_guan_value_2.setText(guige_guanfu_array[1]);
                    }
                }
                tv_guoshu_zhiliang = findViewById(R.id.tv_guoshu_zhiliang);
                tv_guoshu_zhiliang.setText(getValue("zhiliang",true));

                tv_guoshu_left_height_unit = findViewById(R.id.tv_guoshu_left_height_unit);
                tv_guoshu_right_height_unit = findViewById(R.id.tv_guoshu_right_height_unit);
                tv_guoshu_left_guan_unit = findViewById(R.id.tv_guoshu_left_guan_unit);
                tv_guoshu_right_guan_unit = findViewById(R.id.tv_guoshu_right_guan_unit);

                bindBottomMenuListener(tv_guoshu_zhiliang,zhiLiangArr);
                addTextChangedListener(ed_guoshu_height_value_1,ed_guoshu_height_value_2,tv_guoshu_left_height_unit,tv_guoshu_right_height_unit);
                addTextChangedListener(ed_guoshu_guan_value_1,ed_guoshu_guan_value_2,tv_guoshu_left_guan_unit,tv_guoshu_right_guan_unit);
                break;
        }
        // The send view is bound after the switch for every id, including ids with no section.
        llSend = findViewById(R.id.ll_send);
        llSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }
    /**
     * Runs the checks for the current sid in a fixed order. Each check is joined with &&, so a
     * later check runs only if every earlier one passed. The checks can rewrite fields: an empty
     * end takes the start, and an optional end may be copied or cleared. addItem therefore reads
     * the corrected text. Only a branch that passes appends its items and returns the result.
     */
    private void submit(){
        // Stays false for a failed check and for any sid with no case, which keeps the screen
        // open.
        boolean pass = false;
        switch (sid){
            case 1:
                // Only id 1 requires a stem option. Other sections send whatever their option view
                // holds, which can be empty text.
                if(tv_ganjing.getText().length() == 0){
                    ToastUtil.show("请选择杆径选项");
                    break;
                }
                //判断输入杆径范围
                if(checkFilled(ed_qiao_gan_value_1,null)
                        && checkFilled(ed_qiao_gan_value_2, ed_qiao_gan_value_1)
                        && compareValue(ed_qiao_gan_value_1,ed_qiao_gan_value_2)
                        && notEmptyCompare(ed_qiao_height_value_1,ed_qiao_height_value_2)
                        && notEmptyCompare(ed_qiao_guan_value_1, ed_qiao_guan_value_2)
                ){
                    // Trace: stem "8" and "", height "150" and "200", guanfu "" and "". This gives
                    // a ganjing item whose value is the chosen option and whose makeup is "8-8", a
                    // height of "150-200", and a guanfu of "-", because notEmptyCompare emptied
                    // the end while the start was already empty.
                    addItem("ganjing","杆径",tv_ganjing.getText().toString(),"公分", ed_qiao_gan_value_1.getText().toString() + "-" + ed_qiao_gan_value_2.getText().toString());
                    addItem("height","高度",ed_qiao_height_value_1.getText().toString() + "-" +ed_qiao_height_value_2.getText().toString(),"厘米","");
                    addItem("guanfu","冠幅",ed_qiao_guan_value_1.getText().toString() + "-" +ed_qiao_guan_value_2.getText().toString(),"厘米","");
                    // Quality is sent as shown, with no unit and no check that an option was
                    // picked.
                    addItem("zhiliang","质量",tv_zhiliang.getText().toString(),"","");
                    pass = true;
                }
                break;
            case 2:
                // Id 2 requires height, and guanfu is optional.
                if(checkFilled(ed_dibei_height_value_1,null)
                        && checkFilled(ed_dibei_height_value_2, ed_dibei_height_value_1)
                        && compareValue(ed_dibei_height_value_1,ed_dibei_height_value_2)
                        && notEmptyCompare(ed_dibei_guan_value_1, ed_dibei_guan_value_2)
                ){
                    // The text is read after the checks ran, so a copied end such as "90" for
                    // start "90" gives "90-90".
                    addItem("height","高度",ed_dibei_height_value_1.getText().toString() + "-" +ed_dibei_height_value_2.getText().toString(),"厘米","");
                    addItem("guanfu","冠幅",ed_dibei_guan_value_1.getText().toString() + "-" +ed_dibei_guan_value_2.getText().toString(),"厘米","");
                    addItem("zhiliang","质量",tv_dibei_zhiliang.getText().toString(),"","");
                    pass = true;
                }
                break;
            case 3:
                // Id 3 requires height. The stem and guanfu ranges are optional, yet the stem item
                // is still sent with its option text and whatever range is left.
                if(checkFilled(ed_guanmu_height_value_1,null)
                        && checkFilled(ed_guanmu_height_value_2, ed_guanmu_height_value_1)
                        && compareValue(ed_guanmu_height_value_1,ed_guanmu_height_value_2)
                        && notEmptyCompare(ed_guanmu_gan_value_1, ed_guanmu_gan_value_2)
                        && notEmptyCompare(ed_guanmu_guan_value_1, ed_guanmu_guan_value_2)
                ){

                    addItem("ganjing","杆径",tv_guanmu_ganjing.getText().toString(),"公分", ed_guanmu_gan_value_1.getText().toString() + "-" + ed_guanmu_gan_value_2.getText().toString());
                    addItem("height","高度",ed_guanmu_height_value_1.getText().toString() + "-" +ed_guanmu_height_value_2.getText().toString(),"厘米","");
                    addItem("guanfu","冠幅",ed_guanmu_guan_value_1.getText().toString() + "-" +ed_guanmu_guan_value_2.getText().toString(),"厘米","");
                    addItem("zhiliang","质量",tv_guanmu_zhiliang.getText().toString(),"","");
                    pass = true;
                }
                break;
            case 4:
                // Id 4 requires lheight, and the other three ranges are optional.
                if(checkFilled(ed_zonglu_lheight_value_1,null)
                        && checkFilled(ed_zonglu_lheight_value_2, ed_zonglu_lheight_value_1)
                        && compareValue(ed_zonglu_lheight_value_1,ed_zonglu_lheight_value_2)
                        && notEmptyCompare(ed_zonglu_gan_value_1, ed_zonglu_gan_value_2)
                        && notEmptyCompare(ed_zonglu_height_value_1, ed_zonglu_height_value_2)
                        && notEmptyCompare(ed_zonglu_guan_value_1, ed_zonglu_guan_value_2)
                ){
                    addItem("ganjing","杆径",tv_zonglu_ganjing.getText().toString(),"公分", ed_zonglu_gan_value_1.getText().toString() + "-" + ed_zonglu_gan_value_2.getText().toString());
                    // lheight and height share the label 高度 and the unit 厘米, so only the key tells
                    // them apart.
                    addItem("lheight","高度",ed_zonglu_lheight_value_1.getText().toString() + "-" +ed_zonglu_lheight_value_2.getText().toString(),"厘米","");
                    addItem("height","高度",ed_zonglu_height_value_1.getText().toString() + "-" +ed_zonglu_height_value_2.getText().toString(),"厘米","");
                    addItem("guanfu","冠幅",ed_zonglu_guan_value_1.getText().toString() + "-" +ed_zonglu_guan_value_2.getText().toString(),"厘米","");
                    addItem("zhiliang","质量",tv_zonglu_zhiliang.getText().toString(),"","");
                    pass = true;
                }
                break;
            case 5:
                // Id 5 requires height, and its stem and guanfu ranges are optional.
                if(checkFilled(ed_zhulei_height_value_1,null)
                        && checkFilled(ed_zhulei_height_value_2, ed_zhulei_height_value_1)
                        && compareValue(ed_zhulei_height_value_1,ed_zhulei_height_value_2)
                        && notEmptyCompare(ed_zhulei_gan_value_1, ed_zhulei_gan_value_2)
                        && notEmptyCompare(ed_zhulei_guan_value_1, ed_zhulei_guan_value_2)
                ){

                    addItem("ganjing","杆径",tv_zhulei_gan.getText().toString(),"公分", ed_zhulei_gan_value_1.getText().toString() + "-" + ed_zhulei_gan_value_2.getText().toString());
                    addItem("height","高度",ed_zhulei_height_value_1.getText().toString() + "-" +ed_zhulei_height_value_2.getText().toString(),"厘米","");
                    addItem("guanfu","冠幅",ed_zhulei_guan_value_1.getText().toString() + "-" +ed_zhulei_guan_value_2.getText().toString(),"厘米","");
                    addItem("zhiliang","质量",tv_zhulei_zhiliang.getText().toString(),"","");
                    pass = true;
                }
                break;
            case 6:
                // Id 6 passes with no check and sends one item.
                addItem("zhiliang","质量",tv_caoping_zhiliang.getText().toString(),"","");
                pass = true;
                break;
            case 7:
                // Id 7 requires height, and its stem and guanfu ranges are optional.
                if(checkFilled(ed_tengben_height_value_1,null)
                        && checkFilled(ed_tengben_height_value_2, ed_tengben_height_value_1)
                        && compareValue(ed_tengben_height_value_1,ed_tengben_height_value_2)
                        && notEmptyCompare(ed_tengben_gan_value_1, ed_tengben_gan_value_2)
                        && notEmptyCompare(ed_tengben_guan_value_1, ed_tengben_guan_value_2)
                ){
                    addItem("ganjing","杆径",tv_tengben_gan.getText().toString(),"公分", ed_tengben_gan_value_1.getText().toString() + "-" + ed_tengben_gan_value_2.getText().toString());
                    addItem("height","高度",ed_tengben_height_value_1.getText().toString() + "-" +ed_tengben_height_value_2.getText().toString(),"厘米","");
                    addItem("guanfu","冠幅",ed_tengben_guan_value_1.getText().toString() + "-" +ed_tengben_guan_value_2.getText().toString(),"厘米","");
                    addItem("zhiliang","质量",tv_tengben_zhiliang.getText().toString(),"","");
                    pass = true;
                }
                break;
            case 8:
                // Id 8 requires height, and its stem and guanfu ranges are optional.
                if(checkFilled(ed_sutie_height_value_1,null)
                        && checkFilled(ed_sutie_height_value_2, ed_sutie_height_value_1)
                        && compareValue(ed_sutie_height_value_1,ed_sutie_height_value_2)
                        && notEmptyCompare(ed_sutie_gan_value_1, ed_sutie_gan_value_2)
                        && notEmptyCompare(ed_sutie_guan_value_1, ed_sutie_guan_value_2)
                ){
                    addItem("ganjing","杆径",tv_sutie_gan.getText().toString(),"公分", ed_sutie_gan_value_1.getText().toString() + "-" + ed_sutie_gan_value_2.getText().toString());
                    addItem("height","高度",ed_sutie_height_value_1.getText().toString() + "-" +ed_sutie_height_value_2.getText().toString(),"厘米","");
                    addItem("guanfu","冠幅",ed_sutie_guan_value_1.getText().toString() + "-" +ed_sutie_guan_value_2.getText().toString(),"厘米","");
                    addItem("zhiliang","质量",tv_sutie_zhiliang.getText().toString(),"","");
                    pass = true;
                }
                break;
            case 9:
                // Id 9 requires height, and guanfu is optional. No stem item is sent.
                if(checkFilled(ed_shuisheng_height_value_1,null)
                        && checkFilled(ed_shuisheng_height_value_2, ed_shuisheng_height_value_1)
                        && compareValue(ed_shuisheng_height_value_1,ed_shuisheng_height_value_2)
                        && notEmptyCompare(ed_shuisheng_guan_value_1, ed_shuisheng_guan_value_2)
                ){
                    addItem("height","高度",ed_shuisheng_height_value_1.getText().toString() + "-" +ed_shuisheng_height_value_2.getText().toString(),"厘米","");
                    addItem("guanfu","冠幅",ed_shuisheng_guan_value_1.getText().toString() + "-" +ed_shuisheng_guan_value_2.getText().toString(),"厘米","");
                    addItem("zhiliang","质量",tv_shuisheng_zhiliang.getText().toString(),"","");
                    pass = true;
                }
                break;
            case 10:
                // Id 10 requires height, and its stem and guanfu ranges are optional.
                if(checkFilled(ed_zaoxing_height_value_1,null)
                        && checkFilled(ed_zaoxing_height_value_2, ed_zaoxing_height_value_1)
                        && compareValue(ed_zaoxing_height_value_1,ed_zaoxing_height_value_2)
                        && notEmptyCompare(ed_zaoxing_gan_value_1, ed_zaoxing_gan_value_2)
                        && notEmptyCompare(ed_zaoxing_guan_value_1, ed_zaoxing_guan_value_2)
                ){
                    addItem("ganjing","杆径",tv_zaoxing_gan.getText().toString(),"公分", ed_zaoxing_gan_value_1.getText().toString() + "-" + ed_zaoxing_gan_value_2.getText().toString());
                    addItem("height","高度",ed_zaoxing_height_value_1.getText().toString() + "-" +ed_zaoxing_height_value_2.getText().toString(),"厘米","");
                    addItem("guanfu","冠幅",ed_zaoxing_guan_value_1.getText().toString() + "-" +ed_zaoxing_guan_value_2.getText().toString(),"厘米","");
                    addItem("zhiliang","质量",tv_zaoxing_zhiliang.getText().toString(),"","");
                    pass = true;
                }
                break;
            case 12:
                // Id 12 requires height, and guanfu is optional. No stem item is sent.
                if(checkFilled(ed_guoshu_height_value_1,null)
                        && checkFilled(ed_guoshu_height_value_2, ed_guoshu_height_value_1)
                        && compareValue(ed_guoshu_height_value_1,ed_guoshu_height_value_2)
                        && notEmptyCompare(ed_guoshu_guan_value_1, ed_guoshu_guan_value_2)
                ){
                    addItem("height","高度",ed_guoshu_height_value_1.getText().toString() + "-" +ed_guoshu_height_value_2.getText().toString(),"厘米","");
                    addItem("guanfu","冠幅",ed_guoshu_guan_value_1.getText().toString() + "-" +ed_guoshu_guan_value_2.getText().toString(),"厘米","");
                    addItem("zhiliang","质量",tv_guoshu_zhiliang.getText().toString(),"","");
                    pass = true;
                }
                break;
        }
        // Reached with pass false after a failed check. The failing check has already shown its
        // toast and moved focus, so nothing more happens here.
        if(pass){
            Gson gson = new Gson();
            // Gson writes the items of postData in the order addItem was called.
            String jsonString = gson.toJson(postData);
            L.e("jsonString:" + jsonString);
            Intent intent = new Intent(mContext, MeSendSupplyActivity.class);
            Bundle bundle = new Bundle();
            // The whole list travels as one JSON string under the "guige" key.
            bundle.putString("guige", jsonString);
            intent.putExtras(bundle);
            // finish closes the screen, and the caller receives RESULT_OK together with this
            // intent.
            setResult(Activity.RESULT_OK,intent);
            finish();
        }
    }
    /**
     * Wires one range pair. The start's text feeds the end's hint, and focus on either field
     * highlights both unit labels. The hint matches checkFilled, which copies the start into an
     * empty end on submit, so the placeholder shows the value that would be used.
     */
    private void addTextChangedListener(EditText begin,EditText end,TextView leftUnit,TextView rightUnit){
        begin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so clearing the start also clears the hint.
                end.setHint(s);
            }
        });
        // Both fields install the same colour rules. setOnFocusChangeListener replaces any earlier
        // focus listener on these fields.
        begin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    leftUnit.setTextColor(Color.RED);
                    rightUnit.setTextColor(Color.RED);
                }else{
                    // #ff333333 is the opaque dark grey restored when focus leaves.
                    leftUnit.setTextColor(Color.parseColor("#ff333333"));
                    rightUnit.setTextColor(Color.parseColor("#ff333333"));
                }

            }
        });
        end.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    leftUnit.setTextColor(Color.RED);
                    rightUnit.setTextColor(Color.RED);
                }else{
                    leftUnit.setTextColor(Color.parseColor("#ff333333"));
                    rightUnit.setTextColor(Color.parseColor("#ff333333"));
                }

            }
        });
    }
    /**
     * Makes element open a bottom menu of the given options each time it is tapped.
     */
    private void bindBottomMenuListener(TextView element,String[] data){
        element.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomMenu.show(me, data, new OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        // The picked option text replaces the view's text, and index is not used.
                        element.setText(text);
                    }
                });
            }
        });
    }
    /**
     * Order check on numbers the caller has already parsed. In this class only notEmptyCompare
     * calls it, once both values are above 0. Example: 9 and 4 fails and focuses element, while 4
     * and 4 passes.
     */
    private boolean compareValue(EditText element,float begin,float end){
        if(begin > end){
            ToastUtil.show("范围开始值不能大于结束值");
            element.requestFocus();
            return false;
        }else{
            return true;
        }
    }
    /**
     * Compares the two fields of a range as floats, treating an empty field as 0. Input such as
     * "5" and "3" fails and focuses the first field; equal values pass. Text that is not a number
     * fails the same way, with a prompt.
     */
    private boolean compareValue(EditText minElem,EditText maxElem){
        float beginValue, endValue;
        try {
            // In submit each call follows checkFilled on both fields, so both hold text here and
            // the zero default is not reached from those calls.
            beginValue = minElem.getText().length() == 0 ? 0 : Float.parseFloat(minElem.getText().toString());
            endValue = maxElem.getText().length() == 0 ? 0 : Float.parseFloat(maxElem.getText().toString());
        } catch (NumberFormatException e) {
            ToastUtil.show("请输入数字");
            minElem.requestFocus();
            return false;
        }
        // Only a strictly greater start fails, so a single-value range such as "3" and "3" passes.
        if(beginValue > endValue){
            ToastUtil.show("范围开始值不能大于结束值");
            minElem.requestFocus();
            return false;
        }else{
            return true;
        }

    }
    /**
     * Returns true when the field is usable. With no fallback field, an empty
     * field shows "请输入", takes focus and returns false. With a fallback field, an empty field is
     * filled with the fallback's text and the check passes, so a range with only its start entered
     * becomes a single value, e.g. "120" and "" becomes "120-120".
     */
    private boolean checkFilled(EditText element,EditText defaultEle){
        if(element.getText().length() == 0){
            if(defaultEle == null) {
                ToastUtil.show("请输入");
                element.requestFocus();
                return false;
            }else{
                // The copied text equals the start, which is also what addTextChangedListener
                // showed as this field's hint.
                element.setText(defaultEle.getText());
            }
        }
        // This check does not test whether the text is a number. compareValue does that next in
        // submit.
        return true;
    }
    /**
     * Check for an optional range. A start above 0 with an end above 0 must be in order. A start
     * above 0 with an empty or zero end copies the start into the end. A start of 0 or empty
     * clears the end, so the submitted value becomes "start-" with nothing after the dash. It
     * returns false only when the order check fails or a field holds text that is not a number,
     * as in compareValue.
     */
    private boolean notEmptyCompare(EditText begin,EditText end){
        float beginValue, endValue;
        try {
            beginValue = begin.getText().length() == 0 ? 0 : Float.parseFloat(begin.getText().toString());
            endValue = end.getText().length() == 0 ? 0 : Float.parseFloat(end.getText().toString());
        } catch (NumberFormatException e) {
            ToastUtil.show("请输入数字");
            begin.requestFocus();
            return false;
        }
        // A start that parses to 0 or below, such as "0" or "-2", counts as not given. Only a
        // positive start keeps the range.
        if( beginValue > 0 ){
            if( endValue > 0 ){
                // The branch for a passing order check is empty, so it falls through to return
                // true.
                if(compareValue(begin,beginValue,endValue)){

                }else{
                    return false;
                }
            }else{
                // Reached when the end is empty, 0 or negative. Example: start "40" and end "0"
                // leaves "40" in both fields.
                end.setText(begin.getText());
            }
        }else{
            // Any end is dropped here. Example: start "" and end "60" leaves both fields empty and
            // makes the item value "-".
            end.setText("");
        }
        return true;
    }

    /**
     * Appends one item to postData. For "ganjing" the value carries the menu option and makeup
     * carries the range. For the other keys the value carries the range or quality and makeup is
     * empty, which is the layout getValue reads when the screen is opened again with such a list.
     */
    private void addItem(String key,String name,String value,String unit,String makeup){
        AttrBean attr = new AttrBean();
        attr.setKey(key);
        attr.setName(name);
        attr.setValue(value);
        attr.setUnit(unit);
        attr.setMakeup(makeup);
        postData.add(attr);
    }

    /**
     * Linear scan of dataBean for the first item whose key matches. readValue picks value over
     * makeup. No match returns "", which the callers treat as nothing to prefill.
     */
    private String getValue(String key,boolean readValue){
        String result = "";
        for(int i = 0; i < dataBean.size(); i++){
            if(key.equals(dataBean.get(i).getKey())){
                result = readValue ? dataBean.get(i).getValue() : dataBean.get(i).getMakeup();
                break;
            }
        }
        return result;
    }
    /**
     * split takes a regular expression, but "-" has no special meaning there, so this splits on
     * each dash and drops trailing empty parts. "5-9" gives two parts, "5-" gives one, and "-"
     * gives none.
     */
    private String[] stringSplit(String value){
        return value.split("-");
    }
}
