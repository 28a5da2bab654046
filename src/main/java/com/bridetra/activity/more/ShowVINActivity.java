/*
 * Loads a previously saved VIN photo from the app's files folder, shows it, and sends it as Base64
 * form data to a text-recognition endpoint on a background AsyncTask, which writes the recognized
 * words into the VIN field. Typing goes through KeyboardUtil's own keyboard, not the system one.
 * Its finish key and the commit button both run searchVin, which opens GoodsListActivity for a
 * 17-character VIN. getVin fills the httpUrl and httpArg fields before starting the task, and the
 * worker thread reads them, so they must be built before execute is called.
 */
package com.bridetra.activity.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.activity.goods.GoodsListActivity;
import com.bridetra.utils.Base64Utils;
import com.bridetra.utils.BaseUtils;
import com.bridetra.utils.FileUtils;
import com.bridetra.utils.KeyboardUtil;
import com.bridetra.utils.NetUtil;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class ShowVINActivity extends BaseActivity implements View.OnClickListener,KeyboardUtil.OnFinishKeyCodeListener{

    private EditText  et_show_vin;
    private ImageView iv_show_vin_img;
    private TextView tv_take_photo_again,tv_take_commit;
    private FrameLayout titlebar_fl_back;
    private KeyboardUtil keyboardUtil;
    private Context ctx;
    private Activity act;
    /**
     * Set by getVin and read by GetVinAsyncTask.doInBackground. httpArg ends with the encoded
     * image, which is appended last.
     */
    String httpUrl="";
    String httpArg="";
    /**
     * Created and shown in onPreExecute and dismissed in onPostExecute.
     */
    private CustomDialog mLoadingDailog = null;

    /**
     * Stays null when picture_vin2.png is absent or cannot be decoded, and then getVin sends no
     * request.
     */
    private Bitmap mVinBitmap;
    private Uri uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_show_vin);
        mHttp = new MyHttpUtils(this);
        et_show_vin = (EditText) findViewById(R.id.et_show_vin);
        iv_show_vin_img  = (ImageView) findViewById(R.id.iv_show_vin_img);

        // The cast requires the image view's parent to be a RelativeLayout, or a
        // ClassCastException is thrown. The view is then fixed at 300x60 dp.
        RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)iv_show_vin_img.getLayoutParams();
        params.height=BaseUtils.dp2px(this,60);
        params.width=BaseUtils.dp2px(this,300);
        iv_show_vin_img.setLayoutParams(params);

        String folder = getFilesDir().getAbsolutePath() + "bridetra/";
        File folderFile = new File(folder);
        if (!folderFile.exists()) {
            folderFile.mkdirs();
        }
        String imagePath2 = "picture_vin2.png";
        File imageFile2 = new File(folder,imagePath2);
        // Only a file that already exists is decoded. Otherwise the image view keeps its layout
        // default and recognition is skipped.
        if(imageFile2.exists()){
            uri = Uri.fromFile(imageFile2);
            if (uri != null) {
                mVinBitmap = decodeUriAsBitmap(uri);
            }
        }

        tv_take_photo_again= (TextView) findViewById(R.id.tv_take_photo_again);
        tv_take_commit=(TextView) findViewById(R.id.tv_take_commit);
        titlebar_fl_back=(FrameLayout) findViewById(R.id.titlebar_fl_back);



        titlebar_fl_back.setOnClickListener(this);
        tv_take_photo_again.setOnClickListener(this);
        tv_take_commit.setOnClickListener(this);


        if(mVinBitmap !=null){
            iv_show_vin_img.setImageBitmap(mVinBitmap);
        }

        ctx=this;
        act=this;

        // The input type is set to 0 while KeyboardUtil shows its keyboard, so the system soft
        // keyboard is not raised. It is then restored to the field's configured type.
        int input = et_show_vin.getInputType();
        //关闭默认输入法
        et_show_vin.setInputType(0);
        keyboardUtil=new KeyboardUtil(act,ctx,et_show_vin);
        keyboardUtil.setOnFinishKeyCodeListener(this);
        keyboardUtil.showKeyboard();
        et_show_vin.setInputType(input);

        // Repeats the input-type trick on each touch. Returning false lets the EditText still
        // handle the touch itself, for focus and cursor placement.
        et_show_vin.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int inType = et_show_vin.getInputType();
                //关闭默认输入法
                et_show_vin.setInputType(0);
                keyboardUtil.showKeyboard();
                et_show_vin.setInputType(inType);
                return false;
            }
        });
        // Runs last, after the views, listeners and keyboard are set up, since the task's result
        // writes into et_show_vin.
        getVin();
    }


    private void getVin(){
        // A JVM system property of this name overrides the URL from the string resource.
        httpUrl = System.getProperty("bridetra.vinOcrUrl", getString(R.string.vin_ocr_url));
        httpArg = "fromdevice=android&clientip=10.10.10.0&detecttype=LocateRecognize&languagetype=CHN_ENG&imagetype=1&image=";
        Base64Utils base64 = new Base64Utils();
        // If there is no bitmap, the bytes are null or there is no network, no request is sent and
        // no message is shown. Only an empty Base64 result produces the failure toast.
        if(mVinBitmap !=null){
            byte[] photoBytes = FileUtils.getByteFromBitmap(mVinBitmap);
            if(photoBytes!=null){

                // This value only gates the request. The text actually sent comes from encodeVin
                // on the same bytes.
                String photoBase64 = base64.encode(photoBytes);
                if (StringUtils.isEmpty(photoBase64)){
                    ToastUtils.shortToast(this, "识别失败，请重新拍摄");
                    return;
                }

                String photoBase64Replace = base64.encodeVin(photoBytes);
                // URL-encoding keeps the '+', '/' and '=' of Base64 from being read as form
                // separators or spaces by the server.
                httpArg += URLEncoder.encode(photoBase64Replace);
                if(NetUtil.isNetworkConnected(this)){
                    new GetVinAsyncTask().execute();
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Both the retake and back controls simply close this screen.
        switch (v.getId()) {
            case R.id.tv_take_photo_again:
            case R.id.titlebar_fl_back:
                finish();
                break;
            case R.id.tv_take_commit:
                searchVin();
                break;
        }

    }

    /**
     * An empty field is ignored silently, and any length other than 17 shows a toast. For example,
     * "LSV123" (6 characters) is rejected, while a 17-character string opens GoodsListActivity
     * with the VIN as both "name" and "vin" and the vinSearch flag set.
     */
    private void searchVin() {
        String vin = et_show_vin.getText().toString();
        if(StringUtils.isEmpty(vin)){
            return;
        }

        if(vin.length()!=17){
            ToastUtils.shortToast(this,"VIN不正确");
            return;
        }

        Intent intent = new Intent(mContext, GoodsListActivity.class);
        intent.putExtra("name", vin);
        intent.putExtra("cate_id", "");
        intent.putExtra("from", "");
        intent.putExtra("goodsName", "");
        intent.putExtra("vin", vin);
        intent.putExtra("vinSearch", true);
        startActivity(intent);

    }



    /**
     * Returns null when the content resolver cannot open the URI. BitmapFactory also yields null
     * for data it cannot decode.
     */
    private Bitmap decodeUriAsBitmap(Uri uri){
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    @Override
    public void onFinishKeyClick() {
        searchVin();
    }

    @Override
    public void onSearchKeyClick() {
    }

    /**
     * Parses a response like onPostExecute does, but only reports a nonzero errNum. Failures are
     * ignored.
     */
    class GetVinCallBack extends MyHttpCallback {
        @Override
        public void onFailure(Throwable t) {

        }

        @Override
        public void onSuccess(String t) {
            if (!StringUtils.isEmpty(t)) {
                JSONObject json = JSONObject.parseObject(t);

                if (!StringUtils.isEmpty(json)){
                    if(json.containsKey("errNum")){
                        int errNum = json.getIntValue("errNum");
                        if(errNum!=0){
                            ToastUtils.shortToast(ShowVINActivity.this, "识别失败，请重新拍摄");
                        }
                    }

                }
            }
        }
    }

    private class GetVinAsyncTask extends AsyncTask<Void, Void,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                mLoadingDailog = CustomDialog.createDialog(ShowVINActivity.this, true, "正在识别...");
                mLoadingDailog.show();
            } catch (Exception e) {
            }

        }

        @Override
        protected String doInBackground(Void... voids) {
            BufferedReader reader = null;
            String result = null;
            StringBuffer sbf = new StringBuffer();
            try {
                URL url = new URL(httpUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("apikey", "YOUR_API_KEY");
                connection.setDoOutput(true);
                // getOutputStream already opens the connection, so the later connect() call has no
                // further effect. The body must be written before getInputStream sends the
                // request.
                connection.getOutputStream().write(httpArg.getBytes("UTF-8"));
                connection.connect();
                InputStream is =connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                String strRead = null;
                // Lines are rejoined with CRLF. The extra line endings do not affect the JSON
                // parse that follows.
                while ((strRead = reader.readLine()) != null) {
                    sbf.append(strRead);
                    sbf.append("\r\n");
                }
                reader.close();
                result = sbf.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
        @Override
        protected void onPostExecute(String result) {
            try {
                if (mLoadingDailog != null) {
                    mLoadingDailog.dismiss();
                }
            } catch (Exception e) {
            }

            if (!StringUtils.isEmpty(result)) {
                JSONObject json = JSONObject.parseObject(result);
                if (!StringUtils.isEmpty(json)){
                    // A response without errNum is ignored. A nonzero errNum shows the failure
                    // toast. Zero with a non-empty retData array is applied to the field.
                    if(json.containsKey("errNum")){
                        int errNum = json.getIntValue("errNum");
                        if(errNum!=0){
                            ToastUtils.shortToast(ShowVINActivity.this, "识别失败，请重新拍摄");
                        }else if(!StringUtils.isEmpty(json.getString("retData"))){
                            JSONArray retDataObject = json.getJSONArray("retData");
                            if(!StringUtils.isEmpty(retDataObject)){
                                JSONObject item = null;

                                String word ="";
                                // Each item that has a non-empty "word" overwrites the field, so
                                // the last one wins. For example, [{"word":"LSV 123"},{"word":"AB
                                // C"}] leaves "ABC", with the cursor at index 3.
                                for(int i=0;i<retDataObject.size();i++){
                                    item = retDataObject.getJSONObject(i);

                                    if(item.containsKey("word")){
                                        word = item.getString("word");

                                        if(!TextUtils.isEmpty(word)){
                                            word = word.replace(" ", "");
                                            et_show_vin.setText(word);
                                            et_show_vin.setSelection(word.length());
                                        }
                                    }
                                }
                            }
                        }

                    }

                }
            }

            super.onPostExecute(result);
        }
    }


}
