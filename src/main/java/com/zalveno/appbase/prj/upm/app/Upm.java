/*
 * Wraps a set of server requests behind one object: each public method builds a request from the
 * protocol package, attaches the caller's IUpmCallback as its tag and runs it against a shared
 * AppBaseHandler. That handler reports back to this class through onProtocolSucceed,
 * onProtocolFailed or onHttpFailed. Those methods recover the callback from the tag, pick the
 * branch by request class, update stored state and invoke the matching callback method. Device id,
 * user key and login keys persist through a Preference store opened in the constructor. Calling
 * login() first registers the device if no id is stored, then logs in automatically once
 * registration succeeds.
 */
package com.zalveno.appbase.prj.upm.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.zalveno.appbase.AppBaseHandler;
import com.zalveno.appbase.IAppBaseCallback;
import com.zalveno.appbase.IProtocol;
import com.zalveno.appbase.prj.Protocol;
import com.zalveno.appbase.prj.upm.model.BuyGoodData;
import com.zalveno.appbase.prj.upm.model.CapitalAccountOverviewData;
import com.zalveno.appbase.prj.upm.model.ChangePasswordData;
import com.zalveno.appbase.prj.upm.model.CheckLoginStateData;
import com.zalveno.appbase.prj.upm.model.CheckOrderStateData;
import com.zalveno.appbase.prj.upm.model.ConsumeQueryData;
import com.zalveno.appbase.prj.upm.model.EnquiryData;
import com.zalveno.appbase.prj.upm.model.LoginData;
import com.zalveno.appbase.prj.upm.model.MarketingPlanData;
import com.zalveno.appbase.prj.upm.model.RechargeCardData;
import com.zalveno.appbase.prj.upm.model.RegisterData;
import com.zalveno.appbase.prj.upm.model.UserLoginData;
import com.zalveno.appbase.prj.upm.model.UserRegisterData;
import com.zalveno.appbase.prj.upm.model.VerifyCodeData;
import com.zalveno.appbase.prj.upm.protocol.BuyGood;
import com.zalveno.appbase.prj.upm.protocol.CapitalAccountOverview;
import com.zalveno.appbase.prj.upm.protocol.ChangePassword;
import com.zalveno.appbase.prj.upm.protocol.CheckLoginState;
import com.zalveno.appbase.prj.upm.protocol.CheckOrderState;
import com.zalveno.appbase.prj.upm.protocol.ConsumeQuery;
import com.zalveno.appbase.prj.upm.protocol.Enquiry;
import com.zalveno.appbase.prj.upm.protocol.GetAllMarketingPlan;
import com.zalveno.appbase.prj.upm.protocol.GetPartMarketingPlan;
import com.zalveno.appbase.prj.upm.protocol.IUpmProtocolConfig;
import com.zalveno.appbase.prj.upm.protocol.Login;
import com.zalveno.appbase.prj.upm.protocol.RechargeCard;
import com.zalveno.appbase.prj.upm.protocol.Register;
import com.zalveno.appbase.prj.upm.protocol.UserLogin;
import com.zalveno.appbase.prj.upm.protocol.UserRegister;
import com.zalveno.appbase.prj.upm.protocol.VerifyCode;
import com.zalveno.appbase.utils.NetUtils;
import com.zalveno.appbase.utils.Preference;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * 客户端负责调用接口：1、注册的实现，2、登录的实现 3、获取计费方案
 * */
public class Upm implements IAppBaseCallback {
    /**
     * Log tag used for the empty-device-id message in the Register success branch.
     */
    private final static String TAG = "Upm";

    /**
     * Keys into the "upm" Preference store; the same key is used for both save and load, so
     * renaming one orphans values already stored on devices.
     */
    private final static String KEY_USERKEY = "KEY_USERKEY";
    private final static String KEY_DEVICE_ID = "KEY_DEVICE_ID";
    private final static String KEY_ENCRYPTV = "KEY_ENCRYPTV";
    private final static String KEY_PUBLICKEY = "KEY_PUBLICKEY";


    /**
     * In-memory device id, loaded from prefs in the constructor and replaced by the Register
     * response; most requests send this field, not the stored value.
     */
    private String deviceId = "";   //设备id
    /**
     * Interface MAC addresses with colons removed, e.g. "00:11:22:33:44:55" becomes
     * "001122334455"; both are sent separately by register().
     */
    private String eth0;
    private String wlan0;
    /**
     * Single MAC sent with Login, UserRegister, UserLogin and ChangePassword; the constructor
     * chooses eth0, then wlan0, then whatever NetUtils returns for a null interface name.
     */
    private String oneMac;//保存一个mac吧,优先判断以太网mac地址，其次无线
    private IUpmProtocolConfig config;
    private Context context;
    private AppBaseHandler handler;
    private Preference prefs;
    /**
     * Set from UserRegister or UserLogin responses and persisted; reset to "" whenever either
     * request reports a non-zero code.
     */
    private String userKey = "";
    private String token = "";
    private String expireTime = "";


    /**
     * Result callbacks, one per request type; each is invoked from the handler callbacks below
     * with a success flag derived from the response code.
     */
    public static interface IUpmCallback {
        /**
         * 注册回调
         * @param succeed 是否注册成功
         * @param deviceId 设备id
         * @param code 返回码 0或130为成功
         * @param description
         */
        public void onRegister(boolean succeed, String deviceId, int code, String description);
        //登陆回调
        public void onLogin(boolean succeed, String encryptV, String publicKey, int code, String description);
        //计费结果回调
        public void onEnquery(boolean succeed, double price, String planId, int code, String description);

        //用户注册回调
        public void onUserRegister(boolean succeed, UserRegisterData data);
        //用户登录回调
        public void onUserLogin(boolean succeed, UserLoginData data);

        //获取验证码回调
        public void onVerifyCode(boolean succeed, VerifyCodeData data);
        //检测用户登陆状态回调
        public void onCheckLoginState(boolean succeed, CheckLoginStateData data);
        //更改密码回调
        public void onChangePassword(boolean succeed, ChangePasswordData data);
        //充值卡充值回调
        public void onRechargeCard(boolean succeed, RechargeCardData data);
        //消费查询回调
        public void onConsumeQuery(boolean succeed, ConsumeQueryData data);
        //获取资金账户概况回调
        public void onCapitalAccountOverview(boolean succeed, CapitalAccountOverviewData data);
        //获取套餐回调
        public void onGetPartMarketingPlan(boolean succeed, MarketingPlanData data);
        //获取所有套餐回调
        public void onGetAllMarketingPlan(boolean succeed, MarketingPlanData data);
        //订购回调
        public void onBuyGood(boolean succeed, BuyGoodData data);
        //检测订单状态回调
        public void onCheckOrderState(boolean succeed, CheckOrderStateData data);

    }

    /**
     * No-op implementation so callers can override only the callbacks for the requests they
     * actually make.
     */
    public static class UpmCallbackAdapter implements IUpmCallback {

        @Override
        public void onRegister(boolean succeed, String deviceId, int code, String description) {

        }

        @Override
        public void onLogin(boolean succeed, String encryptV, String publicKey, int code, String description) {

        }

        @Override
        public void onEnquery(boolean succeed, double price, String planId, int code, String description) {

        }

        @Override
        public void onUserRegister(boolean succeed, UserRegisterData data) {

        }

        @Override
        public void onUserLogin(boolean succeed, UserLoginData data) {

        }

        @Override
        public void onVerifyCode(boolean succeed, VerifyCodeData data) {

        }

        @Override
        public void onCheckLoginState(boolean succeed, CheckLoginStateData data) {

        }

        @Override
        public void onChangePassword(boolean succeed, ChangePasswordData data) {

        }

        @Override
        public void onRechargeCard(boolean succeed, RechargeCardData data) {

        }

        @Override
        public void onConsumeQuery(boolean succeed, ConsumeQueryData data) {

        }

        @Override
        public void onCapitalAccountOverview(boolean succeed, CapitalAccountOverviewData data) {

        }

        @Override
        public void onGetPartMarketingPlan(boolean succeed, MarketingPlanData data) {

        }

        @Override
        public void onGetAllMarketingPlan(boolean succeed, MarketingPlanData data) {

        }

        @Override
        public void onBuyGood(boolean succeed, BuyGoodData data) {

        }

        @Override
        public void onCheckOrderState(boolean succeed, CheckOrderStateData data) {

        }
    }

    /**
     * Collects MAC addresses, creates the handler and opens the preference store; context and
     * config must be non-null because config is read here and both are passed to every request.
     */
    public Upm(Context context, IUpmProtocolConfig config) {
        this.context = context;
        this.config = config;
        //获取有限mac地址
        eth0 = NetUtils.getMACAddress("eth0").replaceAll(":", "");
        // Each getMACAddress result has replaceAll called on it directly, so a null return would
        // throw here.
        wlan0 = NetUtils.getMACAddress("wlan0").replaceAll(":", "");
        // TextUtils.isEmpty treats both null and "" as missing, so an empty eth0 falls back to
        // wlan0.
        if (!TextUtils.isEmpty(eth0)) {
            oneMac = eth0;
        } else if (!TextUtils.isEmpty(wlan0)) {
            oneMac = wlan0;
        } else {
            oneMac = NetUtils.getMACAddress(null).replaceAll(":", "");
        }

        // One handler serves every request, and this object is its callback target; all results
        // come back to onProtocolSucceed or the failure methods.
        handler = new AppBaseHandler(this);
        // The store is scoped by the config's tv id as well as the "upm" name, so different
        // configs keep separate saved ids and keys.
        prefs = new Preference(context, "upm", config.getUpmTvid());
        //读取已保存的设备id和userKey
        deviceId = prefs.load(KEY_DEVICE_ID);
        userKey = prefs.load(KEY_USERKEY);
    }

    /**
     * Entry point for the device session; it decides between registration and login from the
     * in-memory deviceId.
     */
    @SuppressLint("NewApi")
    public void login(IUpmCallback callback) {
        // With no device id, registration runs instead; on success onProtocolSucceed calls login
        // again, and with deviceId now set that call sends the Login request.
        if (TextUtils.isEmpty(deviceId)) {
            register(callback);
        } else {
            // Login carries only the device id and the chosen MAC; the result is stored by the
            // Login branch of onProtocolSucceed.
            Login login = new Login(context, config)
                    .withDeviceId(deviceId)
                    .withMac(oneMac);
            login.setTag(callback);
            login.execute(handler);
        }
    }

    /**
     * Convenience overload that passes "" for userKey, phone and token, not the stored userKey
     * field.
     */
    public void enquery(String resourceId, String resourceName,
                        Enquiry.OrderType orderType, IUpmCallback callback) {
        enquery(resourceId, resourceName, orderType, "", "", "", callback);
    }
    /**
     * The userKey parameter shadows the field of the same name, so only the value passed in is
     * sent, together with the field deviceId.
     */
    public void enquery(String resourceId, String resourceName,
                        Enquiry.OrderType orderType, String userKey, String phone
    , String token, IUpmCallback callback) {
        Enquiry enquiry = new Enquiry(context, config)
                .withResourceId(resourceId)
                .withDeviceId(deviceId)
                .withOrderType(orderType)
                .withResourceName(resourceName)
                .withUserKey(userKey)
                .withPhone(phone)
                .withToken(token);
        enquiry.setTag(callback);
        enquiry.execute(handler);
    }

    /**
     * Reads the stored id, not the field; after a failed login the stored id is cleared while the
     * field keeps the old value, so the two can differ.
     */
    public String getDeviceId() {
        return prefs.load(KEY_DEVICE_ID);
    }

    /**
     * Returns what the last successful Login saved, or "" after a failed Login cleared it.
     */
    public String getEncryptV() {
        return prefs.load(KEY_ENCRYPTV);
    }

    public String getPublicKey() {
        return prefs.load(KEY_PUBLICKEY);
    }

    /**
     * 注册
     */
    @SuppressLint("NewApi")
    private void register(IUpmCallback callback) {
        // Sends device facts from android.os.Build, total memory from /proc/meminfo, both MACs,
        // app name and version, and the current IP; any of the helper values can be null or 0 if
        // lookup fails.
        Register register = new Register(context, config)
                .withDevice(Build.DEVICE)
                .withMemSize(getTotalMemory())
                .withChip(Build.BOARD)
                .withWifiMac(wlan0)
                .withEth0Mac(eth0)
                .withCpuSerial(Build.CPU_ABI)
                .withAndroidV(Build.VERSION.RELEASE)
                .withAppName(getApplicationName(context))
                .withAppV(getApplicationVersion(context))
                .withManufacturer(Build.MANUFACTURER)
                .withRegisterIp(NetUtils.getIPAddress(true));
        register.setTag(callback);
        register.execute(handler);
    }

    /**
     * 用户注册
     *
     * @param phone    用户手机号
     * @param password 登录密码
     * @param callback 回调
     */
    public void userRegister(String phone, String password, String verifyCode, IUpmCallback callback) {
        // The response token and user key are stored by the UserRegister branch of
        // onProtocolSucceed; a failed attempt wipes the saved user key.
        UserRegister request = new UserRegister(context, config)
                .withDeviceId(deviceId)
                .withMac(oneMac)
                .withPhone(phone)
                .withPassword(password)
                .withVerifyCode(verifyCode);
        request.setTag(callback);
        request.execute(handler);

    }

    /**
     * 用户登录
     *
     * @param phone    手机号
     * @param password 用户密码
     * @param callback 回调
     */
    public void userLogin(String phone, String password, String userKey, IUpmCallback callback) {
        // The userKey parameter shadows the field; the value passed in is sent, and the response
        // replaces the field and the stored key.
        UserLogin request = new UserLogin(context, config)
                .withDeviceId(deviceId)
                .withMac(oneMac)
                .withPhone(phone)
                .withPassword(password)
                .withUserKey(userKey);
        request.setTag(callback);
        request.execute(handler);
    }

    /**
     * 获取验证码的接口
     *
     * @param phone    手机号
     * @param type     类型
     * @param callback 回调
     */
    public void getVerifyCode(String phone, int type, IUpmCallback callback) {
        // Only device id, type and phone are sent; the meaning of the type value is defined by the
        // request class.
        VerifyCode request = new VerifyCode(context, config);
        request.withDeviceId(deviceId)
                .withType(type)
                .withPhone(phone);
        request.setTag(callback);
        request.execute(handler);
    }

    /**
     * 检测登陆状态
     *
     * @param uid      用户标识
     * @param callback 回调
     */
    public void checkLoginState(String uid, IUpmCallback callback) {
        // This request takes no device id or token, only the uid passed in.
        CheckLoginState request = new CheckLoginState(context, config);
        request.withUid(uid);
        request.setTag(callback);
        request.execute(handler);
    }

    /**
     * 修改用户密码
     *
     * @param phone      用户手机号
     * @param password   新密码
     * @param verifyCode 验证码
     * @param token      唯一标识
     * @param callback   回调
     */
    public void changePassword(String phone, String password, String verifyCode, String userKey
            , String token, IUpmCallback callback) {
        // Sends the caller's userKey and token alongside the field deviceId and MAC; nothing is
        // stored from the result.
        ChangePassword request = new ChangePassword(context, config);
        request.withDeviceId(deviceId)
                .withUserKey(userKey)
                .withToken(token)
                .withPhone(phone)
                .withNewPasswd(password)
                .withVerifyCode(verifyCode)
                .withMac(oneMac);
        request.setTag(callback);
        request.execute(handler);
    }

    /**
     * 账户充值接口
     *
     * @param phone          用户手机号
     * @param memberId       用户标识
     * @param rechargeCardId 充值卡卡号
     * @param password       充值卡密码
     * @param callback       回调
     */
    public void rechargeCard(String phone, String memberId, String rechargeCardId
            , String password, String token, IUpmCallback callback) {
        // memberId is sent both as the user key and through withChangePs; rechargeCardId goes out
        // as the card number.
        RechargeCard request = new RechargeCard(context, config);
        request.withDeviceId(deviceId)
                .withUserKey(memberId)
                .withChangePs(memberId)
                .withToken(token)
                .withPhone(phone)
                .withPassword(password)
                .withCardNo(rechargeCardId);
        request.setTag(callback);
        request.execute(handler);
    }

    /**
     * 消费流水查询接口
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param userKey   用户标识
     * @param callback  回调
     */
    public ConsumeQuery consumeQuery(long startTime, long endTime, String userKey
            , String token, IUpmCallback callback) {
        // Page number is fixed to 1, pay type to 0 and card number to "", so only the first page
        // of results is requested.
        ConsumeQuery request = new ConsumeQuery(context, config);
        request.withDeviceId(deviceId)
                .withPayType(0)
                .withPageNo(1)
                .withCardNo("")
                .withUserKey(userKey)
                .withToken(token)
                .withStartTime(startTime)
                .withEndTime(endTime);
        request.setTag(callback);
        request.execute(handler);
        // Returns the request object itself so the caller can keep a reference to it after it has
        // been started.
        return request;
    }

    /**
     * 获取资金账户概况接口
     *
     * @param phone     用户手机号
     * @param userKey   用户标识
     * @param callback  回调
     */
    public void capitalAccountOverview(String phone, String userKey, String token, IUpmCallback callback) {
        // Sends phone, caller-supplied user key and token, and the field deviceId.
        CapitalAccountOverview request = new CapitalAccountOverview(context, config);
        request.withPhone(phone)
                .withUserKey(userKey)
                .withToken(token)
                .withDeviceId(deviceId);
        request.setTag(callback);
        request.execute(handler);
    }

    /**
     * 获取某个平台的套餐信息的接口
     *
     * @param topNum    top条数
     * @param callback  回调
     */
    public void getPartMarketingPlan(int topNum, IUpmCallback callback) {
        // topNum limits how many plans are requested; no device or user identity is attached.
        GetPartMarketingPlan request = new GetPartMarketingPlan(context, config);
        request.withTopNum(topNum);
        request.setTag(callback);
        request.execute(handler);
    }

    /**
     * 获取所有平台集团现在的所有套餐
     *
     * @param callback  回调
     */
    public void getAllMarketingPlan(IUpmCallback callback) {
        // Sends no parameters beyond what the config supplies to the request.
        GetAllMarketingPlan request = new GetAllMarketingPlan(context, config);
        request.setTag(callback);
        request.execute(handler);
    }

    /**
     * 买单的接口
     *
     * @param phone     用户手机号
     * @param totoalFee 支付金额
     * @param subject   订单说明
     * @param goodKey   商品标识键
     * @param goodName  购买的商品名称
     * @param userKey   用户标识
     * @param callback  回调
     */
    public void buyGood(String phone, int totoalFee
            , String subject, String goodKey, String goodName
            , String userKey, IUpmCallback callback) {
        // totoalFee is an int passed unchanged to the request; its unit is whatever the BuyGood
        // request expects. No token is sent.
        BuyGood request = new BuyGood(context, config);
        request.withDeviceId(deviceId)
                .withPhone(phone)
                .withUserKey(userKey)
                .withTotoalFee(totoalFee)
                .withSubject(subject)
                .withGoodKey(goodKey)
                .withGoodName(goodName);
        request.setTag(callback);
        request.execute(handler);
    }

    /**
     * 检测订单状态的接口
     *
     * @param resourceId 业务id
     * @param userKey    用户UserKey
     * @param callback   回调
     */
    public void checkOrderState(String resourceId, String userKey, IUpmCallback callback) {
        // The callback tag is attached before the parameters, and execute runs last.
        CheckOrderState request = new CheckOrderState(context, config);
        request.setTag(callback);
        request.withDeviceId(deviceId);
        request.withUserKey(userKey);
        request.withResourceId(resourceId);
        request.execute(handler);
    }

    /**
     * 检测订单状态的接口
     *
     * @param resourceId 业务id
     * @param deviceId   设备id
     * @param userKey    用户UserKey
     * @param callback   回调
     */
    public void checkOrderState(String resourceId, String deviceId, String userKey, IUpmCallback callback) {
        // Same as the overload above, but the deviceId parameter replaces the field value for this
        // one request.
        CheckOrderState request = new CheckOrderState(context, config);
        request.setTag(callback);
        request.withDeviceId(deviceId);
        request.withUserKey(userKey);
        request.withResourceId(resourceId);
        request.execute(handler);
    }

    /**
     * Dispatches a completed request by its class; each branch reads the typed data object and
     * reports success as code 0, except Register, which accepts 0 and 130.
     */
    @Override
    public void onProtocolSucceed(IProtocol protocol) {
        // The callback comes back from the tag set before execute, so it is null if a caller
        // passed null; every branch checks that before calling it.
        IUpmCallback callback = (IUpmCallback) ((Protocol) protocol).getTag();
        if (protocol instanceof Register) {
            RegisterData data = (RegisterData) protocol.getData();
            // Codes 0 and 130 share one path; any other code, or an accepted code with an empty
            // device id, ends in default.
            switch (data.getCode()) {
                case 0:
                case 130:
                    // The field is overwritten before the check, so an empty response also leaves
                    // the field empty.
                    deviceId = data.getDeviceId();
                    if (!TextUtils.isEmpty(deviceId)) {
                        prefs.save(KEY_DEVICE_ID, data.getDeviceId());

                        if (callback != null) {
                            callback.onRegister(true, deviceId, data.getCode(),
                                    data.getDescription());
                        }
                        // Chains straight into login with the same callback, so the caller
                        // receives onRegister(true) followed later by onLogin.
                        login(callback);
                        break;
                    } else {
                        // No break here: execution falls through into default, which reports
                        // failure for both registration and login.
                        Log.d(TAG, "RegisterData.getDeviceId() is Empty!");
                    }
                default:
                    // Clearing the stored id makes the next Upm instance register again.
                    prefs.save(KEY_DEVICE_ID, "");
                    if (callback != null) {
                        callback.onRegister(false, deviceId, data.getCode(),
                                data.getDescription());
                        // A failed registration also reports a failed login, because login() is
                        // the public path that starts registration.
                        callback.onLogin(false, null, null, data.getCode(),
                                data.getDescription());
                    }
                    break;
            }
        } else if (protocol instanceof Login) {
            LoginData data = (LoginData) protocol.getData();
            // Only code 0 counts as success for Login, unlike Register.
            boolean succeed = data.getCode() == 0;
            if (succeed) {
                prefs.save(KEY_ENCRYPTV, data.getEncryptV());
                prefs.save(KEY_PUBLICKEY, data.getPublicKey());
            } else {
                // Any non-zero code clears the stored device id and both keys; the in-memory
                // deviceId is left as it is, so later login() calls on this instance still send
                // it.
                prefs.save(KEY_DEVICE_ID, "");
                prefs.save(KEY_ENCRYPTV, "");
                prefs.save(KEY_PUBLICKEY, "");
            }
            if (callback != null) {
                callback.onLogin(succeed, data.getEncryptV(),
                        data.getPublicKey(), data.getCode(),
                        data.getDescription());
            }
        } else if (protocol instanceof Enquiry) {
            // price and planId are forwarded even when the code is non-zero; callers should check
            // the flag first.
            EnquiryData data = (EnquiryData) protocol.getData();
            if (callback != null) {
                callback.onEnquery(data.getCode() == 0, data.getPrice(),
                        data.getPlanId(), data.getCode(), data.getDescription());
            }
        } else if (protocol instanceof UserRegister) {
            UserRegisterData registerData = (UserRegisterData) protocol.getData();
            boolean succeed = registerData.getCode() == 0;
            // On failure token, user key and expiry all become "", so a failed attempt clears a
            // previously valid session.
            token = succeed ? registerData.getToken() : "";
            userKey = succeed ? registerData.getUserKey() : "";
            expireTime = succeed ? registerData.getExpireTime() : "";
            // Saved on both outcomes, so the stored key is either the new one or "".
            prefs.save(KEY_USERKEY, userKey);
            if (callback != null) {
                callback.onUserRegister(succeed, registerData);
            }
        } else if (protocol instanceof UserLogin) {
            // Same state handling as UserRegister: success replaces token, key and expiry; failure
            // blanks them.
            UserLoginData loginData = (UserLoginData) protocol.getData();
            boolean succeed = loginData.getCode() == 0;
            token = succeed ? loginData.getToken() : "";
            userKey = succeed ? loginData.getUserKey() : "";
            expireTime = succeed ? loginData.getExpireTime() : "";
            prefs.save(KEY_USERKEY, userKey);
            if (callback != null) {
                callback.onUserLogin(succeed, loginData);
            }
        } else if (protocol instanceof VerifyCode) {
            // The remaining branches only forward the data object with a code-0 success flag and
            // change no state.
            VerifyCodeData verifyData = (VerifyCodeData) protocol.getData();
            boolean succeed = verifyData.getCode() == 0;
            if (callback != null) {
                callback.onVerifyCode(succeed, verifyData);
            }
        } else if (protocol instanceof CheckLoginState) {
            CheckLoginStateData stateData = (CheckLoginStateData) protocol.getData();
            boolean succeed = stateData.getCode() == 0;
            if (callback != null) {
                callback.onCheckLoginState(succeed, stateData);
            }
        } else if (protocol instanceof ChangePassword) {
            ChangePasswordData changeData = (ChangePasswordData) protocol.getData();
            boolean succeed = changeData.getCode() == 0;

            if (callback != null) {
                callback.onChangePassword(succeed, changeData);
            }
        } else if (protocol instanceof RechargeCard) {
            RechargeCardData rechargeCardData = (RechargeCardData) protocol.getData();
            boolean succeed = rechargeCardData.getCode() == 0;

            if (callback != null) {
                callback.onRechargeCard(succeed, rechargeCardData);
            }
        } else if (protocol instanceof ConsumeQuery) {
            ConsumeQueryData consumeQueryData = (ConsumeQueryData) protocol.getData();
            boolean succeed = consumeQueryData.getCode() == 0;
            if (callback != null) {
                callback.onConsumeQuery(succeed, consumeQueryData);
            }
        } else if (protocol instanceof CapitalAccountOverview) {
            CapitalAccountOverviewData capitalAccountOverviewData = (CapitalAccountOverviewData) protocol.getData();
            boolean succeed = capitalAccountOverviewData.getCode() == 0;
            if (callback != null) {
                callback.onCapitalAccountOverview(succeed,
                        capitalAccountOverviewData);
            }
        } else if (protocol instanceof GetPartMarketingPlan) {
            MarketingPlanData getPartMarketingPlanData = (MarketingPlanData) protocol.getData();
            boolean succeed = getPartMarketingPlanData.getCode() == 0;
            if (callback != null) {
                callback.onGetPartMarketingPlan(succeed,
                        getPartMarketingPlanData);
            }
        } else if (protocol instanceof GetAllMarketingPlan) {
            MarketingPlanData marketingPlanData = (MarketingPlanData) protocol.getData();
            boolean succeed = marketingPlanData.getCode() == 0;
            if (callback != null) {
                callback.onGetAllMarketingPlan(succeed, marketingPlanData);
            }
        } else if (protocol instanceof BuyGood) {
            BuyGoodData buyGoodData = (BuyGoodData) protocol.getData();
            boolean succeed = buyGoodData.getCode() == 0;
            if (callback != null) {
                callback.onBuyGood(succeed, buyGoodData);
            }
        } else if (protocol instanceof CheckOrderState) {
            CheckOrderStateData checkOrderStateData = (CheckOrderStateData) protocol.getData();
            boolean succeed = checkOrderStateData.getCode() == 0;
            if (callback != null) {
                callback.onCheckOrderState(succeed, checkOrderStateData);
            }
        }
    }

    /**
     * Protocol-level failures are routed through the HTTP failure path, so callers see the same
     * result for both.
     */
    @Override
    public void onProtocolFailed(IProtocol protocol) {
        onHttpFailed(protocol);
    }

    @Override
    public void onHttpFailed(IProtocol protocol) {
        // Returns early with no callback; unlike the success path, nothing is cleared or saved
        // here.
        IUpmCallback callback = (IUpmCallback) ((Protocol) protocol).getTag();
        if (callback == null) {
            return;
        }

        if (protocol instanceof Enquiry) {
            // Failures report code -1 with a null description, and for Enquiry price 0.0 and an
            // empty plan id.
            callback.onEnquery(false, 0.0, "", -1, null);
        } else if (protocol instanceof Login || protocol instanceof Register) {
            // Register failures are reported as onLogin, not onRegister, matching the single
            // login() entry point.
            callback.onLogin(false, null, null, -1, null);
        } else if (protocol instanceof UserRegister) {
            // For these requests the data object is passed as returned by getData at the time of
            // failure, and it may be incomplete.
            callback.onUserRegister(false, (UserRegisterData) protocol.getData());
        } else if (protocol instanceof UserLogin) {
            callback.onUserLogin(false, (UserLoginData) protocol.getData());
        } else if (protocol instanceof VerifyCode) {
            callback.onVerifyCode(false, (VerifyCodeData) protocol.getData());
        } else if (protocol instanceof CheckLoginState) {
            callback.onCheckLoginState(false, (CheckLoginStateData) protocol.getData());
        } else if (protocol instanceof ChangePassword) {
            callback.onChangePassword(false, (ChangePasswordData) protocol.getData());
        } else if (protocol instanceof RechargeCard) {
            callback.onRechargeCard(false, (RechargeCardData) protocol.getData());
        } else if (protocol instanceof ConsumeQuery) {
            callback.onConsumeQuery(false, (ConsumeQueryData) protocol.getData());
        } else if (protocol instanceof CapitalAccountOverview) {
            callback.onCapitalAccountOverview(false, (CapitalAccountOverviewData) protocol.getData());
        } else if (protocol instanceof GetPartMarketingPlan) {
            callback.onGetPartMarketingPlan(false, (MarketingPlanData) protocol.getData());
        } else if (protocol instanceof GetAllMarketingPlan) {
            callback.onGetAllMarketingPlan(false, (MarketingPlanData) protocol.getData());
        } else if (protocol instanceof BuyGood) {
            callback.onBuyGood(false, (BuyGoodData) protocol.getData());
        } else if (protocol instanceof CheckOrderState) {
            callback.onCheckOrderState(false, (CheckOrderStateData) protocol.getData());
        }
    }


    /**
     * get the application name
     *
     * @param context
     * @return String
     */
    private String getApplicationName(Context context) {

        // Returns null if the package lookup fails; register() sends that null as the app name.
        String applicationName = null;
        try {
            // Looks up this app's own package with flags 0, then loads its label through the same
            // PackageManager.
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            applicationName = pi.applicationInfo.loadLabel(context.getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {

        }
        return applicationName;
    }

    /**
     * get the application version
     *
     * @param context
     * @return String
     */
    private String getApplicationVersion(Context context) {

        // Returns the versionName of this app, or null if the package lookup throws
        // NameNotFoundException.
        PackageInfo pi = null;
        String version = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;

        } catch (PackageManager.NameNotFoundException e) {

        }
        return version;
    }


    /**
     * 取机器内存信息
     *
     * @return
     */
    private long getTotalMemory() {
        // Returns 0 when the first meminfo line lacks the expected ':' before 'k'.
        long mTotal = 0;
        String path = "/proc/meminfo";
        String content = null;
        BufferedReader br = null;
        try {
            // The reader uses an 8-character buffer, and only the first line is read.
            br = new BufferedReader(new FileReader(path), 8);
            String line;
            // The first line of /proc/meminfo is expected to be the total; e.g. "MemTotal:
            // 2048000 kB".
            if ((line = br.readLine()) != null) {
                content = line;

            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Finds the value between the first ':' and the first 'k'; with the example line, the text
        // between them trims to "2048000".
        int begin = content.indexOf(':');
        int end = content.indexOf('k');
        // Both indexes must exist in order, otherwise mTotal stays 0.
        if (begin >= 0 && begin < end) {
            content = content.substring(begin + 1, end).trim();
            // The result is the number as written in the file, e.g. 2048000 from the example, in
            // the kB unit that line uses.
            mTotal = Integer.parseInt(content);
        }

        return mTotal;
    }

}
