/*
 * Settings screen that picks the server base domain and a numeric ID and stores both through
 * UserInfoPreUtil. Four buttons store preset domains, and the confirm button stores a custom
 * "ip[:port]/" domain. Every domain choice then ends the process with System.exit(0). Choosing an
 * item in the spinner stores its ID at once and does not exit.
 */
package lx.travel.live.mine.ui.activity.config;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import lx.travel.live.R;
import lx.travel.live.utils.RequestClient;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.prefUser.UserInfoPreUtil;

public class ChangeDoMainActivity extends Activity implements View.OnClickListener{

    private TextView tv_current_domain;
    private EditText edit_ip;
    private EditText edit_port;
    private UserInfoPreUtil mUserInfoPreUtil;
    private Spinner spinner;
    /**
     * Spinner labels. setSpinnerItemSelectedByValue finds the stored ID by substring match against
     * them, so each label must contain its ID's digits.
     */
    private String [] list; //存储spinner显示的内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the layout is inflated with the reset configuration;
        // setToDefaults resets every configuration field, not only the font scale.
        keepFontSize();
        mUserInfoPreUtil = UserInfoPreUtil.getInstance();
        setContentView(R.layout.act_change_domain_layout);
        findViewById(R.id.tv_test_domain).setOnClickListener(this);

        findViewById(R.id.tv_develop_domain).setOnClickListener(this);

        findViewById(R.id.tv_product_domain).setOnClickListener(this);

        findViewById(R.id.tv_pre_develop_domain).setOnClickListener(this);

        findViewById(R.id.back_btn).setOnClickListener(this);

        findViewById(R.id.sure_btn).setOnClickListener(this);

        tv_current_domain = (TextView) findViewById(R.id.tv_current_domain);
        tv_current_domain.setText("当前环境   "+ RequestClient.getBaseDataInterfaceUrl());

        edit_ip = (EditText) findViewById(R.id.edit_ip);
        edit_port = (EditText) findViewById(R.id.edit_port);
        spinner = (Spinner) findViewById(R.id.spinner);

        //初始化选择器
        list = new String[3];
        list[0]="测试和线上ID:111111111";
        list[1]="预发ID:222222222";
        list[2]="开发ID:333333333";
        ArrayAdapter<String> arr_adapter= new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        //设置样式
        arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(arr_adapter);
        // Positions 0 to 2 map to the three IDs; any other position stores nothing.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                VdsAgent.onItemSelected(this, parent, view, position, id);
                switch (position)
                {
                    case 0:
                        mUserInfoPreUtil.setZegoID(111111111L);
                        break;
                    case 1:
                        mUserInfoPreUtil.setZegoID(222222222L);
                        break;
                    case 2:
                        mUserInfoPreUtil.setZegoID(333333333L);
                        break;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Preselects the label holding the stored ID. Spinner also reports its initial selection,
        // so if no label matches, position 0 is reported and its ID stored.
        setSpinnerItemSelectedByValue(String.valueOf(mUserInfoPreUtil.getZegoID()));
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Back finishes without exiting, and an empty IP returns early. Every other case,
        // including an unknown view id, falls through to System.exit.
        switch (v.getId()){
            case R.id.tv_test_domain:
                mUserInfoPreUtil.setCurrentDoMain("test.api.example/");
                break;

            case R.id.tv_product_domain:
                mUserInfoPreUtil.setCurrentDoMain("api.example/");
                break;
            case R.id.tv_develop_domain:
                mUserInfoPreUtil.setCurrentDoMain("dev.api.example/");
                break;
            case R.id.tv_pre_develop_domain:
                mUserInfoPreUtil.setCurrentDoMain("pre.api.example/");
                break;
            case R.id.sure_btn:
                String ip = VdsAgent.trackEditTextSilent(edit_ip).toString();
                String port = VdsAgent.trackEditTextSilent(edit_port).toString();
                // With an empty IP a toast is shown and nothing is stored.
                if(StringUtil.isEmpty(ip)){
                    ToastTools.showToast(this,"IP不能为空");
                    return;
                }
                mUserInfoPreUtil.setCurrentDoMain(StringUtil.isEmpty(port)?(ip+"/"):(ip+":"+port+"/"));

                break;
            case R.id.back_btn:
                finish();
                return;
            default:
                break;
        }
        System.exit(0);
    }

    public  void setSpinnerItemSelectedByValue(String value){
        // A null value becomes "", which every label contains, so the first item is selected.
        if(value==null)
            value="";
        SpinnerAdapter apsAdapter= spinner.getAdapter(); //得到SpinnerAdapter对象
        int count= apsAdapter.getCount();
        for(int i=0;i<count;i++){
            // The first label that contains the value wins; for example "222222222" matches item
            // 1.
            if(apsAdapter.getItem(i).toString().contains(value)){
                spinner.setSelection(i,true);// 默认选中项
                break;
            }
        }
    }

    /**
     * 保证字体大小不随系统的改变而改变
     */
    private void keepFontSize() {
        Resources resources = getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

}
