/*
 * Lets the user report an item as false, picking one of four reasons and optionally adding a note.
 * forward passes the item id and a type; main closes the screen with a toast when the item id is
 * zero or less. The radio group keeps pid and pname in step with the selected button, and the
 * submit view sends type, item id, reason, note and device id to the server, closing the screen
 * when it succeeds.
 */
package cn.ixtelix.miaomuapp.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.common.BaseActivity;
import cn.ixtelix.miaomuapp.net.ConfigHttp;
import cn.ixtelix.miaomuapp.utils.AndroidBarUtils;
import cn.ixtelix.miaomuapp.utils.DeviceIdUtil;
import cn.ixtelix.miaomuapp.utils.ToastUtil;
import cn.ixtelix.miaomuapp.utils.http.HttpCallback;
import cn.ixtelix.miaomuapp.utils.http.Result;

import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.interfaces.SwipeBack;
import com.lzy.okgo.model.HttpParams;

@Layout(R.layout.activity_report)
@SwipeBack(true)
public class ReportActivity extends BaseActivity {

    private TextView top_title;
    private RadioGroup rg_style;

    private RadioButton rb_1, rb_2, rb_3, rb_4;
    private EditText et_note;
    private LinearLayout ll_submit;
    /**
     * type and itemId come from intent extras; type is passed through to the request unchanged.
     */
    private int type = 0;
    private int pid = 0;
    private String pname;
    private int itemId = 0;

    public static void forward(Context context, int itemId, int type) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("itemId", itemId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void main() {
        AndroidBarUtils.setBarPaddingTop(this,findViewById(R.id.rootView));
        setTitle("虚假举报");
        // A missing extra gives 0, which triggers the toast and finish() below.
        itemId = getIntent().getIntExtra("itemId", 0);
        type = getIntent().getIntExtra("type", 0);
        if (itemId <= 0) {
            ToastUtil.show("来路有错误~");
            finish();
        }
        rg_style = findViewById(R.id.rg_style);
        rb_1 = findViewById(R.id.rb_1);
        rb_2 = findViewById(R.id.rb_2);
        rb_3 = findViewById(R.id.rb_3);
        rb_4 = findViewById(R.id.rb_4);
        et_note = findViewById(R.id.et_note);
        ll_submit = findViewById(R.id.ll_submit);
        // Matches rb_1's mapping, so submitting without touching the radio group reports reason 0.
        pname = "信息虚假";
        rg_style.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rb_1.getId()) {
                    pid = 0;
                    pname = "信息虚假";
                } else if (checkedId == rb_2.getId()) {
                    pid = 1;
                    pname = "已经收到货";
                } else if (checkedId == rb_3.getId()) {
                    pid = 2;
                    pname = "电话打不通";
                } else {
                    pid = 3;
                    pname = "其他";
                }
            }
        });

        ll_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String node = et_note.getText().toString();
                // A note is required only for reason 3; other reasons may submit an empty note.
                if (pid == 3 && "".equals(node)) {
                    ToastUtil.show("请输入举报原因~");
                } else {
                    HttpParams params = new HttpParams();
                    params.put("type", type);
                    params.put("itemid", itemId);
                    params.put("pid", pid);
                    params.put("pname", pname);
                    params.put("node", node);
                    // The device id goes with the report as uuid.
                    params.put("uuid", DeviceIdUtil.getDeviceId(mContext));
                    ConfigHttp.updateReport(params, new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String info) {
                            // Shows the server's own message, then closes.
                            ToastUtil.show(msg);
                            finish();
                        }

                        @Override
                        public void onFail(Result result) {
                            ToastUtil.show(result.getMsg());
                        }
                    });
                }
            }
        });

    }
}
