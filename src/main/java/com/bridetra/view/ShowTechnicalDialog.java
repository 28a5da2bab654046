/*
 * Shows technical text and a grid of maintenance images, with a confirm button that only
 * dismisses. The views are set up from dialog_show_technical in the constructor, so
 * showTechnicalInfo can fill them before or after show(). Each call replaces both the text and the
 * grid's adapter.
 */
package com.bridetra.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.adapter.grid.TechnicalGearboxOilAdapter;
import com.bridetra.bean.querymaster.master_2.TechnicalInfoRsp;

import java.util.List;

/**
 * 技术支持信息弹窗：齿轮油等文字说明加保养图片
 */
public class ShowTechnicalDialog extends Dialog {

    public ShowTechnicalDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_show_technical);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showTechnicalInfo(String content, List<TechnicalInfoRsp.DataBean.MaintenanceImageBean> images) {
        ((TextView) findViewById(R.id.tv_technical_content)).setText(content);
        NoScrollGridView gridView = (NoScrollGridView) findViewById(R.id.gv_technical_images);
        gridView.setAdapter(new TechnicalGearboxOilAdapter(getContext(), images));
    }
}
