/*
 * Lets the user type a vehicle identification number on an in-app keyboard and starts a goods
 * search with it. onCreate reads whether the screen was opened from the help page, then initView
 * wires the title bar, the input field, a text watcher and the two click targets. The watcher
 * keeps the text grouped with spaces, and the search button is enabled only while the text is 20
 * characters long. Back, from the title bar or the system button, goes through goToVinScan, which
 * either opens the scan screen or just finishes back to the help page.
 */
package com.bridetra.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.activity.car.CarModelActivity;
import com.bridetra.activity.goods.GoodsListActivity;
import com.bridetra.utils.IntentUtils;
import com.bridetra.utils.KeyboardUtil;
import com.bridetra.utils.StringUtils;
import com.bridetra.view.Titlebar;

/**
 * VIN查询
 */
public class VinSearchActivity extends BaseActivity implements View.OnClickListener, KeyboardUtil.OnFinishKeyCodeListener {
    private Titlebar mTitleBar;
    private EditText mEtVin;
    private TextView mTvFingerSelect;
    private Button mBtnVinSearch;
    private KeyboardUtil keyboardUtil;
    private boolean mIsFromHelp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_vin_search);
        // Defaults to false when the extra is absent, so any launch other than from VinSearchHelp
        // counts as not from help.
        mIsFromHelp = getIntent().getBooleanExtra("fromHelp", false);
        initView();
    }

    private void initView() {
        mTitleBar = (Titlebar) findViewById(R.id.titlebar);
        mTitleBar.setTitle("VIN查询");
        mTitleBar.findViewById(R.id.titlebar_fl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToVinScan();
            }
        });


        mEtVin = (EditText) findViewById(R.id.et_vin);
        mTvFingerSelect = (TextView) findViewById(R.id.tv_finger_select);
        mBtnVinSearch = (Button) findViewById(R.id.btn_vin_search);

        // 设置下划线
        mTvFingerSelect.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvFingerSelect.getPaint().setAntiAlias(true);// 抗锯齿

        // 键盘适配器


        int inputType = mEtVin.getInputType();// backup the input type
        // The input type is nulled while the custom keyboard is built and hidden, so the system
        // soft keyboard is not raised. It is then restored so the field keeps its original type.
        mEtVin.setInputType(InputType.TYPE_NULL); // disable soft input
        keyboardUtil = new KeyboardUtil(this, this, mEtVin);
        keyboardUtil.setOnFinishKeyCodeListener(this);
        keyboardUtil.hideKeyboard();
        mEtVin.setInputType(inputType); // restore input type
        keyboardUtil.hideSoftInputMethod(mEtVin); // hide system soft input


        mEtVin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int inputType = mEtVin.getInputType();// backup the input type
                mEtVin.setInputType(InputType.TYPE_NULL); // disable soft input
                keyboardUtil.hideSoftInputMethod(mEtVin); // hide system soft input
                // The same swap runs on every tap: the system input method is hidden and
                // KeyboardUtil's keyboard is shown in its place.
                keyboardUtil.showKeyboard();
                mEtVin.setInputType(inputType); // restore input type

                String etVin = StringUtils.isEmptyInit(mEtVin.getText().toString().toString().trim());
                // Moves the cursor to the end of the trimmed text so new keys append.
                mEtVin.setSelection(etVin.length());

            }
        });

        // 监听输入框内容的改变
        mEtVin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = mEtVin.getEditableText();

                // A single character removed at offset 3, 10 or 14 is a separator position.
                // Returning leaves that deletion alone instead of passing the text to the
                // regrouping switch.
                if (before == 1 && (start == 3 || start == 10 || start == 14)) { // 删除分隔位置的字符时不再处理
                    return;
                }
                // Edits made here change the same Editable and fire this watcher again. Results 2,
                // 3 and 4 insert a space at offset 3, 10 and 14. Result 1 deletes the character at
                // the index KeyboardUtil reports. The full layout is ABC DEFGHI JKL MNOPQ.
                switch (KeyboardUtil.parseVINNumber(editable.toString())) {
                    case 2:
                        editable.insert(3, String.valueOf(' '));//添加一个空格
                        break;
                    case 3:
                        editable.insert(10, String.valueOf(' '));//添加一个空格
                        break;
                    case 4:
                        editable.insert(14, String.valueOf(' '));//添加一个空格
                        break;
                    case 1:
                        int index = KeyboardUtil.getOneInvalidSeparatorIndex(editable.toString());
                        editable.delete(index, index + 1);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 20 is 17 characters plus the three separator spaces; any other length disables
                // the button and swaps its background.
                if (s.toString().length() == 20) {
                    mBtnVinSearch.setEnabled(true);
                    mBtnVinSearch.setBackgroundResource(R.drawable.btn_login_bg);
                } else {
                    mBtnVinSearch.setEnabled(false);
                    mBtnVinSearch.setBackgroundResource(R.drawable.btn_code_count_bg_shape);
                }
            }


        });

        mTvFingerSelect.setOnClickListener(this);
        mBtnVinSearch.setOnClickListener(this);
    }

    private void initData() {

    }


    private void searchVin() {
        // 查询
        String vin = mEtVin.getText().toString().trim().replace(" ", "");//去掉所有空格

        Intent intent = new Intent(mContext, GoodsListActivity.class);
        // The same value goes out as both name and vin. The other extras are empty strings, and
        // vinSearch marks the search as coming from this screen.
        intent.putExtra("name", vin);
        intent.putExtra("cate_id", "");
        intent.putExtra("from", "");
        intent.putExtra("goodsName", "");
        intent.putExtra("vin", vin);
        intent.putExtra("vinSearch", true);
        startActivity(intent);
    }

    /**
     * 选择车型
     */
    private void selectCarModel() {
        startActivity(new Intent(this, CarModelActivity.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_vin_search:
                searchVin();
                break;
            case R.id.tv_finger_select:
                selectCarModel();
                break;
        }
    }

    @Override
    public void onFinishKeyClick() {
        if (keyboardUtil != null) {
            keyboardUtil.hideKeyboard();
        }

    }

    @Override
    public void onSearchKeyClick() {
        // Mirrors the button's rule, so the keyboard's search key does nothing until the grouped
        // text is 20 characters long.
        if (mEtVin.getText().toString().length() == 20) {
            searchVin();
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first; goToVinScan then may open the scan screen.
        super.onBackPressed();
        goToVinScan();
    }

    private void goToVinScan() {
        // When opened from the help page, finishing alone returns there; otherwise the scan screen
        // is opened through IntentUtils.
        if (!mIsFromHelp) {// 不是从帮助过来的，显示 扫描页
            IntentUtils.showScanActivity(this, true, 0);
        } else {
            finish();
        }
    }
}
