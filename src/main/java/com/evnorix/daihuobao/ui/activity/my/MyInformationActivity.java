/*
 * Shows the signed-in user's profile, passed in as the intent extra "userInfoBean", and lets the
 * user change avatar, nickname, sex and signature before saving all of them in one POST to
 * "public/saveUserInfo". An avatar change first asks for storage and camera permissions. It then
 * opens a choice dialog, goes through PictureSelector's camera or gallery with crop and compress,
 * and ends in an async OSS upload whose returned URL is kept in ossUrl and sent as "logo" on save.
 * Nickname edits come back from EditnameActivity through onActivityResult, and the sex picker
 * writes its choice straight into tvSex. Saving reads the values back from the views, not from
 * userInfoBean. A successful save posts an event with code 1 and finishes, and an incoming event
 * with code 1 re-fetches the profile and redraws it through setUserDetails.
 */
package com.evnorix.daihuobao.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.evnorix.daihuobao.Form.Example.Ret.ProtagonistRegActivity;
import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.base.BaseActivity;
import com.evnorix.daihuobao.common.Consts;
import com.evnorix.daihuobao.common.HttpIP;
import com.evnorix.daihuobao.nohttp.CallServer;
import com.evnorix.daihuobao.nohttp.CustomHttpListener;
import com.evnorix.daihuobao.ui.bean.EmptyStrBean;
import com.evnorix.daihuobao.ui.bean.Event;
import com.evnorix.daihuobao.ui.bean.OSSImgUrlD;
import com.evnorix.daihuobao.ui.bean.UserInfoBean;
import com.evnorix.daihuobao.ui.dialog.SelectPictureDialog;
import com.evnorix.daihuobao.utils.EventBusUtil;
import com.evnorix.daihuobao.utils.GlideUtils;
import com.evnorix.daihuobao.utils.OSSConfigUtils;
import com.evnorix.daihuobao.utils.OnImgPutResultCallback;
import com.evnorix.daihuobao.utils.ScreenUtils;
import com.evnorix.daihuobao.utils.SpUtils;
import com.evnorix.daihuobao.utils.ToastUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MyInformationActivity extends BaseActivity {


    private LinearLayout llTitle;
    private LinearLayout llBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private RelativeLayout rlHead;
    private CircleImageView ivHead;
    private RelativeLayout rlRenzheng;
    private TextView tvAuthStatus;
    private RelativeLayout rlNickname;
    private TextView tvNickname;
    private RelativeLayout rlSex;
    private TextView tvSex;
    private RelativeLayout rlMobile;
    private TextView tvMobile;

    private EditText etSign;
    /**
     * Options for the sex picker; the index the picker reports in onOptionsSelect is an index into
     * this list, so 0 is "男" and 1 is "女".
     */
    private List<String> sexliList = new ArrayList<>();
    /**
     * Built lazily on the first tap of the sex row and reused on later taps, so its builder
     * settings and setPicker run only once.
     */
    private OptionsPickerView sexPickView;
    /**
     * Must be supplied by the caller through the "userInfoBean" extra; initView passes it straight
     * to setUserDetails, which dereferences it without a null check.
     */
    private UserInfoBean.DataBean userInfoBean;
    /**
     * Stays empty until an avatar upload succeeds, so a save without a new avatar sends an empty
     * "logo" parameter.
     */
    private String ossUrl = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_information;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        llTitle = (LinearLayout) findViewById(R.id.ll_title);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        llTitleRight = (LinearLayout) findViewById(R.id.ll_title_right);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        rlHead = (RelativeLayout) findViewById(R.id.rl_head);
        ivHead = (CircleImageView) findViewById(R.id.iv_head);
        rlRenzheng = (RelativeLayout) findViewById(R.id.rl_renzheng);
        tvAuthStatus = (TextView) findViewById(R.id.tv_auth_status);
        rlNickname = (RelativeLayout) findViewById(R.id.rl_nickname);
        tvNickname = (TextView) findViewById(R.id.tv_nickname);
        rlSex = (RelativeLayout) findViewById(R.id.rl_sex);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        rlMobile = (RelativeLayout) findViewById(R.id.rl_mobile);
        tvMobile = (TextView) findViewById(R.id.tv_mobile);
        etSign = (EditText) findViewById(R.id.et_sign);
        changeTitle("个人信息");
        tvTitleRight.setText("保存");
        // Replaced later by httpGetUserInfo when a refresh event arrives; until then this is the
        // only copy of the profile the screen uses.
        userInfoBean = (UserInfoBean.DataBean) getIntent().getSerializableExtra("userInfoBean");
        setUserDetails();
    }

    @Override
    public void initData() {
        // Every clickable row and the save label share this activity as listener, so all taps are
        // dispatched by view id in onClick.
        llBack.setOnClickListener(this);
        rlHead.setOnClickListener(this);
        rlNickname.setOnClickListener(this);
        rlSex.setOnClickListener(this);
        rlMobile.setOnClickListener(this);
        tvTitleRight.setOnClickListener(this);
        rlRenzheng.setOnClickListener(this);
    }

    /***
     * 顶部个人信息
     */
    private void setUserDetails() {
        // Writes the profile's caiji flag into the static Consts.IF_CAIJI each time the profile is
        // drawn, so other screens reading it see the value from the last load or refresh.
        Consts.IF_CAIJI = userInfoBean.getIf_caiji();

        GlideUtils.loadImageViewUser(mContext, userInfoBean.getLogo(), ivHead);
        tvNickname.setText(userInfoBean.getNick_name());
        tvAuthStatus.setText(userInfoBean.getCertified_status() == 1 ? "已认证" : "未认证");
        String certifiedStr = "已认证";
        // Maps the certification code to its label: 0 → "未认证", 1 → "已认证", 2 → "审核中", 3 → "审核不通过".
        // Any other value, e.g. 5, falls to default and also shows "未认证".
        switch (userInfoBean.getCertified_status()) {
            case 0:
                certifiedStr = "未认证";
                break;
            case 1:
                certifiedStr = "已认证";
                break;
            case 2:
                certifiedStr = "审核中";
                break;
            case 3:
                certifiedStr = "审核不通过";
                break;
            default:
                certifiedStr = "未认证";
                break;
        }
        tvAuthStatus.setText(certifiedStr);
        // Sex code 0 shows "未知", which httpEditinfo refuses to save. 1 shows "男", and any other
        // nonzero value, e.g. 2, shows "女".
        if (userInfoBean.getSex() == 0) {
            tvSex.setText("未知");
        } else {
            tvSex.setText(userInfoBean.getSex() == 1 ? "男" : "女");
        }
        tvMobile.setText(userInfoBean.getUser_tel());

        etSign.setText(userInfoBean.getSign());
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_title_right:
                // Saves only on an explicit tap of the right title label; avatar, nickname and sex
                // changes until then live only in the views and ossUrl.
                httpEditinfo();
                break;
            case R.id.rl_head:
                // The picture dialog opens only once both the storage and camera permission groups
                // are granted.
                AndPermission.with(mContext)
                        .runtime()
                        .permission(Permission.Group.STORAGE,Permission.Group.CAMERA)
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                showPictureDialog();
                            }
                        })
                        .onDenied(new Action<List<String>>() {

                            // A denied permission leaves the screen unchanged, with no dialog and
                            // no message.
                            @Override
                            public void onAction(List<String> permissions) {

                            }
                        })
                        .start();
                break;
            case R.id.rl_nickname:
                Intent intent = new Intent(mContext, EditnameActivity.class);
                intent.putExtra("name", userInfoBean.getNick_name());
                // Request code 0 is what onActivityResult matches, together with result code 200,
                // to take the edited nickname back.
                startActivityForResult(intent, 0);
                break;
            case R.id.rl_sex:
                initSexPicker();
                break;
            case R.id.rl_mobile:
                startActivity(ChangeMobileActivity.class);
                break;
            case R.id.rl_renzheng:
                // Any status other than 1 (not certified, under review, rejected, or unknown)
                // opens the registration screen; a certified user's tap does nothing.
                if (userInfoBean.getCertified_status() != 1) {
                    startActivity(ProtagonistRegActivity.class);
                }
                break;
        }
    }

    /****
     * 性别选择器
     */
    private void initSexPicker() {
        // Cleared before refilling so repeated opens of the picker do not pile up duplicate
        // entries.
        sexliList.clear();
        sexliList.add("男");
        sexliList.add("女");
        if (sexPickView == null) {
            sexPickView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // Only the label changes here; e.g. options1 = 1 sets tvSex to "女", and
                    // httpEditinfo later turns that text into sex "2".
                    String content = sexliList.get(options1);
                    tvSex.setText(content);
                }
            })
                    .setTitleText("选择性别")
                    .setDividerColor(getResources().getColor(R.color.gray_cc))
                    .setDividerColor(getResources().getColor(R.color.gray_cc))
                    .setTextColorCenter(getResources().getColor(R.color.text_333))
                    .setContentTextSize(16)
                    .setSubmitColor(getResources().getColor(R.color.pink))
                    .setSubCalSize(16)
                    .setTitleBgColor(getResources().getColor(R.color.white))
                    .setCancelColor(getResources().getColor(R.color.text_999))
                    .setTextColorOut(getResources().getColor(R.color.text_999))
                    .setLineSpacingMultiplier(2.5f)
                    .build();
            sexPickView.setPicker(sexliList);
        }
        // The container is resized to 240dp, converted to pixels by ScreenUtils.dip2px, and its
        // top bar background is reset on every show, not only when the picker is first built.
        View mContentView = sexPickView.getDialogContainerLayout();
        //设置顶部背景
        RelativeLayout mTopbar = (RelativeLayout) mContentView.findViewById(R.id.rv_topbar);
        mTopbar.setBackgroundResource(R.drawable.bg_white_top_20);
        ViewGroup.LayoutParams params = mContentView.getLayoutParams();
        params.height = ScreenUtils.dip2px(mContext, 240);
        mContentView.setLayoutParams(params);
        sexPickView.show();
    }

    /**
     * 修改个人信息
     */
    private void httpEditinfo() {
        String nickName = tvNickname.getText().toString();
        String sexText = tvSex.getText().toString();
        // Any text other than "男" maps to "2". The checks below return early on empty text or
        // "未知", so only "1" or "2" is ever sent, e.g. "女" → "2".
        String sex = sexText.equals("男") ? "1" : "2";
        String sign = etSign.getText().toString();

        // Validation runs nickname first, then sex, and shows one toast for the first failure
        // before returning without a request.
        if (TextUtils.isEmpty(nickName)) {
            ToastUtil.showToast(mContext, "请输入昵称");
            return;
        }
        if (TextUtils.isEmpty(sexText) || sexText.equals("未知")) {
            ToastUtil.showToast(mContext, "请选择性别");
            return;
        }

        mRequest = HttpIP.HttpRequest(HttpIP.IP + "public/saveUserInfo", Consts.POST);
        // The user id comes from SharedPreferences key "userId", defaulting to an empty string
        // when absent.
        mRequest.add("uid", SpUtils.getString(mContext, "userId", ""));
        mRequest.add("nick_name", nickName);
        mRequest.add("sex", sex);
        mRequest.add("logo", ossUrl);
        mRequest.add("sign", sign);
        // On success the server message is toasted, an event with code 1 is posted, and the screen
        // closes; doError is empty, so a failed save leaves the screen open with the edits still
        // in the views.
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyStrBean>(mContext, true, EmptyStrBean.class, true) {
            @Override
            public void doWork(EmptyStrBean bean, String json) {
                ToastUtil.showToast(mContext, bean.getMsg());
                //发送修改个人信息通知
                EventBusUtil.sendEvent(new Event<>(1));
                finish();
            }

            @Override
            public void doError(String code, String msg) {
            }
        }, true, true);
    }

    /**
     * 选择照片的dialog
     */
    private void showPictureDialog() {
        SelectPictureDialog dialog = new SelectPictureDialog(mContext, R.style.dialog);
        dialog.show();
        dialog.setDialogViewListener(new SelectPictureDialog.DialogViewListener() {
            @Override
            public void paizhaoClick() {
                // The camera path reports back with the same PictureConfig.CHOOSE_REQUEST code as
                // the gallery, so both are handled by one branch in onActivityResult; unlike the
                // gallery it sets no fixed aspect ratio.
                PictureSelector.create(mContext)
                        .openCamera(PictureMimeType.ofImage())
                        .theme(R.style.picture_white_style)
                        .enableCrop(true)
                        .compress(true)
                        .hideBottomControls(true)
                        .freeStyleCropEnabled(true)
                        .circleDimmedLayer(true)
                        .showCropFrame(false)
                        .showCropGrid(false)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }

            @Override
            public void xiangceClick() {
                initPhotoPickerMultiple();
            }
        });
    }

    /**
     * 头像选择器
     */
    private void initPhotoPickerMultiple() {
        // Gallery pick is single-select with a 1:1 crop and a circular dimmed layer, so the result
        // is one square, compressed image.
        PictureSelector.create(mContext)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(false)// 是否可预览视频 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .isCamera(false)// 是否显示拍照按钮 true or false
                .isZoomAnim(false) // 图片列表点击 缩放效果
                .imageFormat(".png")// 拍照保存图片格式后缀
                .enableCrop(true)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                .withAspectRatio(1, 1)
                .hideBottomControls(true)// 是否隐藏uCrop工具栏 true or false
                .isGif(false)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(true)// 是否圆形裁剪 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .recordVideoSecond(10)//视频秒数录制 int
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, e.g. from a cancelled picker or an editor that returned no data, is
        // ignored before any result code is examined.
        if (data == null) {
            return;
        }
        // The result code decides the source: RESULT_OK comes from the picture selector, while 200
        // is the code the nickname editor returns along with a "nick_name" extra.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == PictureConfig.CHOOSE_REQUEST) {// 图片选择结果回调
                    List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                    if (images.size() <= 0) return;
                    // Only the first selected item is used, and its compressed path is taken
                    // because both picker setups enable compress(true).
                    String path = images.get(0).getCompressPath();
                    Log.e("图片-----》", "path: " + path);
                    uploadOssPath(path);
                }
                break;
            case 200:
                if (requestCode == 0) {
                    String nick_name = data.getStringExtra("nick_name");
                    tvNickname.setText(nick_name);
                }
                break;
        }
    }


    /**
     * 上传头像到OSS
     */
    private void uploadOssPath(String path) {
        // The progress dialog is hidden in both the success and the failure callback.
        showCustomProgress("正在上传...");
        OSSConfigUtils.asyncUpLoad(mContext, path, new OnImgPutResultCallback() {
            @Override
            public void OnImgPutSuccess(PutObjectRequest request, PutObjectResult result, OSSImgUrlD oss) {
                Log.e("getOSSPath", "strUrl:" + oss.getStrUrl());
                hideCustomProgress();
                // The uploaded URL is only previewed here; it reaches the server when the user
                // taps save, as the "logo" parameter.
                ossUrl = oss.getStrUrl();
                GlideUtils.loadImageView(mContext, ossUrl, ivHead);
            }

            @Override
            public void OnImgPutFailed(PutObjectRequest request, ClientException clientException, ServiceException serviceException, String message) {
                hideCustomProgress();
                ToastUtil.showToast(mContext, message);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OSSConfigUtils.cancleRequest();
    }

    /***
     * 收到通知后刷新用户信息
     */
    @Override
    public void onEventBusCome(Event event) {
        super.onEventBusCome(event);
        // Only event code 1 triggers a refresh; other codes fall through after the base class has
        // handled them.
        switch (event.getCode()) {
            case 1:
                httpGetUserInfo();
                break;
        }
    }

    /***
     * 获取用户信息
     */
    private void httpGetUserInfo() {
        // Reuses the inherited mRequest field that httpEditinfo also assigns, so whichever request
        // was built last is what the field holds.
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "public/getUserInfo", Consts.POST);
        mRequest.add("uid", SpUtils.getString(mContext, "userId", ""));
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<UserInfoBean>(mContext, true, UserInfoBean.class, true) {
            @Override
            public void doWork(UserInfoBean bean, String json) {
                // Replaces the whole profile and redraws it, which also overwrites any unsaved
                // nickname, sex and signature still sitting in the views.
                userInfoBean = bean.getData();
                setUserDetails();
            }

            @Override
            public void doError(String code, String msg) {
            }
        }, true, false);
    }
}
