/*
 * Collects a company credit application made of text fields, a choice between one combined license
 * and three separate certificates, and six document photos. Each photo slot opens the gallery, the
 * picked file is uploaded through the LoanP presenter, and the returned URL is stored by slot
 * index, with mCurrentImage tying the upload result back to the slot that was clicked. When the
 * starting intent carries a LoanApplyModel, its text, document type and photo URLs are filled in
 * before the user edits. commit checks the required text and photos, then builds a
 * LoanRegisterRequestBean and hands it to the presenter.
 */
package com.bridetra.activity.loan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.bean.loan.LoanApplyModel;
import com.bridetra.bean.loan.LoanRegisterRequestBean;
import com.bridetra.interfaces.LoanActivityI;
import com.bridetra.presenter.loan.LoanP;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.view.Titlebar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 申请金灵贷：填写企业与法人信息、上传证件照片后提交审核。
 * applyStatus 为1时新申请，为4时带入loanApplyModel完善资料
 */
public class LoanActivity extends BaseActivity implements LoanActivityI, View.OnClickListener {

    /**
     * Request code that links the gallery pick started in onClick to its result in
     * onActivityResult.
     */
    private static final int PICK_IMAGE = 100;
    // 证件照片：法人身份证正面、反面、营业执照、组织机构代码证、税务登记证、开户许可证
    private static final int[] IMAGE_IDS = {R.id.iv_loan_card_front, R.id.iv_loan_card_back, R.id.iv_loan_business_license,
            R.id.iv_loan_org_code, R.id.iv_loan_tax_reg, R.id.iv_loan_bank_license};

    private EditText mEtCompanyName, mEtCompanyAddress, mEtLegalPerson, mEtLegalCardNo, mEtLegalCellphone,
            mEtContactCellphone, mEtBankcardNo, mEtCorporationBankcardNo, mEtUrgentName, mEtUrgentPhone;
    private RadioButton mRbThreeInOne;
    /**
     * Parallel to IMAGE_IDS, filled in by initView.
     */
    private ImageView[] mImageViews = new ImageView[IMAGE_IDS.length];
    /**
     * An entry stays null until its slot is uploaded or prefilled, and commit reports any required
     * entry still empty.
     */
    private String[] mImageUrls = new String[IMAGE_IDS.length];
    /**
     * Slot whose gallery pick is in progress; set on click and read again when the pick returns
     * and when the upload succeeds.
     */
    private int mCurrentImage;
    /**
     * Null for a new application; when present, its ids are carried into the submitted bean.
     */
    private LoanApplyModel mLoanApplyModel;
    private LoanP mLoanP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_loan_apply);
        mLoanP = new LoanP(this, this);
        initView();
        // Runs after initView because fillModel writes into the views initView looked up.
        mLoanApplyModel = (LoanApplyModel) getIntent().getSerializableExtra("loanApplyModel");
        if (mLoanApplyModel != null) {
            fillModel(mLoanApplyModel);
        }
    }

    private void initView() {
        Titlebar titlebar = (Titlebar) findViewById(R.id.titlebar);
        // Only the title depends on applyStatus: 4 gives the completion title, a missing extra
        // counts as 1.
        titlebar.setTitle(getIntent().getIntExtra("applyStatus", 1) == 4 ? "完善资料" : "申请金灵贷");
        mEtCompanyName = (EditText) findViewById(R.id.et_loan_company_name);
        mEtCompanyAddress = (EditText) findViewById(R.id.et_loan_company_address);
        mEtLegalPerson = (EditText) findViewById(R.id.et_loan_legal_person);
        mEtLegalCardNo = (EditText) findViewById(R.id.et_loan_legal_card_no);
        mEtLegalCellphone = (EditText) findViewById(R.id.et_loan_legal_cellphone);
        mEtContactCellphone = (EditText) findViewById(R.id.et_loan_contact_cellphone);
        mEtBankcardNo = (EditText) findViewById(R.id.et_loan_bankcard_no);
        mEtCorporationBankcardNo = (EditText) findViewById(R.id.et_loan_corporation_bankcard_no);
        mEtUrgentName = (EditText) findViewById(R.id.et_loan_urgent_name);
        mEtUrgentPhone = (EditText) findViewById(R.id.et_loan_urgent_phone);
        mRbThreeInOne = (RadioButton) findViewById(R.id.rb_loan_three_in_one);
        mRbThreeInOne.setOnClickListener(this);
        // Both radio buttons listen so that either choice reruns showDocumentType.
        findViewById(R.id.rb_loan_three_certificates).setOnClickListener(this);
        for (int i = 0; i < IMAGE_IDS.length; i++) {
            mImageViews[i] = (ImageView) findViewById(IMAGE_IDS[i]);
            mImageViews[i].setOnClickListener(this);
        }
        findViewById(R.id.btn_loan_commit).setOnClickListener(this);
        // Three-in-one is the default, and the call below hides slots 3 and 4 to match before any
        // prefill.
        mRbThreeInOne.setChecked(true);
        showDocumentType();
    }

    /**
     * 带入已填写的申请资料
     */
    private void fillModel(LoanApplyModel model) {
        mEtCompanyName.setText(StringUtils.isEmptyInit(model.getCompanyName()));
        mEtCompanyAddress.setText(StringUtils.isEmptyInit(model.getCompanyAddress()));
        mEtLegalPerson.setText(StringUtils.isEmptyInit(model.getLegalPerson()));
        mEtLegalCardNo.setText(StringUtils.isEmptyInit(model.getLegalCardNo()));
        mEtLegalCellphone.setText(StringUtils.isEmptyInit(model.getLegalCellphone()));
        mEtContactCellphone.setText(StringUtils.isEmptyInit(model.getContactCellphone()));
        mEtBankcardNo.setText(StringUtils.isEmptyInit(model.getPersonalBankcardNo()));
        mEtCorporationBankcardNo.setText(StringUtils.isEmptyInit(model.getCorporationBankcardNo()));
        // Only the first contact in the list fills the emergency contact fields; a null or empty
        // list leaves them blank.
        List<LoanApplyModel.ContactBean> contacts = model.getContact();
        if (contacts != null && !contacts.isEmpty()) {
            mEtUrgentName.setText(StringUtils.isEmptyInit(contacts.get(0).getName()));
            mEtUrgentPhone.setText(StringUtils.isEmptyInit(contacts.get(0).getCellphone()));
        }
        ((RadioButton) findViewById("2".equals(model.getDocumentType()) ? R.id.rb_loan_three_certificates
                : R.id.rb_loan_three_in_one)).setChecked(true);
        // Needed because setChecked from code does not fire the click listener, so slot visibility
        // would not follow the prefilled type otherwise; "2" selects three certificates, any other
        // value including null selects three-in-one.
        showDocumentType();
        // Same order as IMAGE_IDS, so urls[i] belongs to slot i.
        String[] urls = {model.getLegalCardidFrontImg(), model.getLegalCardidBackendImg(), model.getBusinessLicenseImg(),
                model.getOrganizationCodeImg(), model.getTaxRegistrationImg(), model.getBankLicenseImg()};
        for (int i = 0; i < urls.length; i++) {
            if (!StringUtils.isEmpty(urls[i])) {
                // Reuses the upload path so a prefilled photo is both recorded for commit and
                // shown; blank URLs leave the slot empty and still required.
                onImageUploaded(i, urls[i]);
            }
        }
    }

    /**
     * 三证合一只需营业执照；三证分开另需组织机构代码证和税务登记证
     */
    private void showDocumentType() {
        // With three-in-one checked, slots 3 and 4 (organization code and tax registration) are
        // hidden, otherwise shown.
        int visibility = mRbThreeInOne.isChecked() ? View.GONE : View.VISIBLE;
        mImageViews[3].setVisibility(visibility);
        mImageViews[4].setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_loan_commit) {
            commit();
        } else if (id == R.id.rb_loan_three_in_one || id == R.id.rb_loan_three_certificates) {
            showDocumentType();
        } else {
            // Finds which photo slot was tapped and remembers its index before opening the
            // gallery, since the result arrives later without it.
            for (int i = 0; i < IMAGE_IDS.length; i++) {
                if (id == IMAGE_IDS[i]) {
                    mCurrentImage = i;
                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(intent, PICK_IMAGE);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or one with no data is ignored, leaving the slot as it was.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The file path is stored on the presenter before uploadImg is called with only a file
            // name, for example slot 2 uploads as "loan_2.png".
            mLoanP.mUploadPath = mLoanP.getFilePath(this, data.getData());
            mLoanP.uploadImg("loan_" + mCurrentImage + ".png");
        }
    }

    @Override
    public void onUploadImageSuccess(String uri) {
        // The URL lands in whichever slot was tapped last.
        onImageUploaded(mCurrentImage, uri);
    }

    private void onImageUploaded(int index, String url) {
        mImageUrls[index] = url;
        ImageLoader.getInstance().displayImage(url, mImageViews[index]);
    }

    private void commit() {
        // Checks run in order and stop at the first problem: text fields first, then photos.
        boolean threeInOne = mRbThreeInOne.isChecked();
        // The corporate bank card number is absent here, so it may be submitted empty.
        EditText[] required = {mEtCompanyName, mEtCompanyAddress, mEtLegalPerson, mEtLegalCardNo, mEtLegalCellphone,
                mEtContactCellphone, mEtBankcardNo, mEtUrgentName, mEtUrgentPhone};
        for (EditText et : required) {
            // Trimmed, so a field of only spaces counts as empty; the toast names the field by its
            // hint.
            if (StringUtils.isEmpty(et.getText().toString().trim())) {
                ToastUtils.shortToast(this, "请填写" + et.getHint());
                return;
            }
        }
        for (int i = 0; i < mImageUrls.length; i++) {
            // In three-in-one mode slots 3 and 4 may stay empty, so slots 0, 1, 2 and 5 suffice;
            // with three certificates, a missing slot 4 stops here with a toast naming its content
            // description.
            if (StringUtils.isEmpty(mImageUrls[i]) && !(threeInOne && (i == 3 || i == 4))) {
                ToastUtils.shortToast(this, "请上传" + mImageViews[i].getContentDescription());
                return;
            }
        }
        LoanRegisterRequestBean bean = new LoanRegisterRequestBean();
        // A new application leaves these ids unset; a prefilled one resubmits under the ids it
        // came with.
        if (mLoanApplyModel != null) {
            bean.setUserCreditApplicationId(mLoanApplyModel.getUserCreditApplicationId());
            bean.setUserCreditId(mLoanApplyModel.getUserCreditId());
            bean.setAgentId(mLoanApplyModel.getAgentId());
        }
        bean.setCompanyName(mEtCompanyName.getText().toString().trim());
        bean.setCompanyAddress(mEtCompanyAddress.getText().toString().trim());
        bean.setLegalPerson(mEtLegalPerson.getText().toString().trim());
        bean.setLegalCardNo(mEtLegalCardNo.getText().toString().trim());
        bean.setLegalCellphone(mEtLegalCellphone.getText().toString().trim());
        bean.setContactCellphone(mEtContactCellphone.getText().toString().trim());
        bean.setPersonalBankcardNo(mEtBankcardNo.getText().toString().trim());
        bean.setCorporationBankcardNo(mEtCorporationBankcardNo.getText().toString().trim());
        bean.setUrgentName(mEtUrgentName.getText().toString().trim());
        bean.setUrgentPhone(mEtUrgentPhone.getText().toString().trim());
        // Written as 1 or 2, the same codes fillModel reads back, where "2" means three
        // certificates.
        bean.setDocumentType(threeInOne ? 1 : 2);
        bean.setLegalCardidFrontImg(mImageUrls[0]);
        bean.setLegalCardidBackendImg(mImageUrls[1]);
        bean.setBusinessLicenseImg(mImageUrls[2]);
        // In three-in-one mode, slots 3 and 4 are sent as empty strings even if photos were
        // uploaded there before the mode was switched.
        bean.setOrganizationCodeImg(threeInOne ? "" : mImageUrls[3]);
        bean.setTaxRegistrationImg(threeInOne ? "" : mImageUrls[4]);
        bean.setBankLicenseImg(mImageUrls[5]);
        mLoanP.loanCommit(bean);
    }
}
