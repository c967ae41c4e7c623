/*
 * Sends membership, authorization and payment requests for one tvid and userKey pair as protocol
 * objects, all executed through a shared handler that reports back to this class's
 * IAppBaseCallback methods. Each caller's callback rides along as the protocol's tag and is
 * recovered in onProtocolSucceed or processFailure to deliver the answer. Payment is a chain:
 * doPayment creates a trade, a successful create stores tradeNo and submits PayProtocol, and a
 * completed pay starts polling QueryPayResultProtocol until success or the retry limit.
 * queryPayment and closePayment depend on tradeNo, so they target a trade only after a create has
 * succeeded. Progress steps and response text go to an optional IMessageCallback.
 */
package com.zalveno.appbase.prj.boss.app;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.zalveno.appbase.AppBaseHandler;
import com.zalveno.appbase.IAppBaseCallback;
import com.zalveno.appbase.IProtocol;
import com.zalveno.appbase.prj.Protocol;
import com.zalveno.appbase.prj.boss.pay.model.CloseTradeData;
import com.zalveno.appbase.prj.boss.pay.model.CreateTradeData;
import com.zalveno.appbase.prj.boss.pay.model.GetAuthstateData;
import com.zalveno.appbase.prj.boss.pay.model.PayData;
import com.zalveno.appbase.prj.boss.pay.model.QueryPayResultData;
import com.zalveno.appbase.prj.boss.pay.protocol.CloseTradeProtocol;
import com.zalveno.appbase.prj.boss.pay.protocol.CreateTradeProtocol;
import com.zalveno.appbase.prj.boss.pay.protocol.GetAuthStateProtocol;
import com.zalveno.appbase.prj.boss.pay.protocol.PayProtocol;
import com.zalveno.appbase.prj.boss.pay.protocol.QueryPayResultProtocol;
import com.zalveno.appbase.prj.boss.user.model.BossVIPData;
import com.zalveno.appbase.prj.boss.user.protocol.BossVIPProtocol;

import java.lang.ref.WeakReference;

public class Boss implements IAppBaseCallback {

    private String tvid;
    private String userKey;
    private IMessageCallback messageCallback;

    /**
     * Trade number from the most recent successful trade creation; it is null until a create
     * succeeds and is overwritten by each later one.
     */
    private String tradeNo;
    private Context context;
    /**
     * Counts unsuccessful result responses for the current payment; reset to zero when PayProtocol
     * succeeds and incremented on each unsuccessful QueryPayResult response.
     */
    private int queryRetryConter = 0;

    // Handle boss protocol data callback
    private AppBaseHandler handler;

    /**
     * Stores the identity sent with every request; nothing is sent until one of the query or
     * payment methods is called.
     */
    public Boss(Context context, String tvid, String userKey) {

        this.tvid = tvid;
        this.userKey = userKey;
        this.context = context;

        // This instance is passed both as the handler's IAppBaseCallback and as the weakly held
        // owner, so protocol outcomes are routed back to the callback methods below.
        handler = new AppBaseMessageHandler(this, this);
    }

    public void setMessageCallback(IMessageCallback messageCallback) {
        this.messageCallback = messageCallback;
    }

    /**
     * Messages are dropped when no IMessageCallback has been set.
     */
    private void sendResultMessage(String message) {

        if (messageCallback != null)
            messageCallback.onMessage(IMessageCallback.MESSAGE_RESULT, message);
    }

    private void sendActionMessage(String message) {

        if (messageCallback != null)
            messageCallback.onMessage(IMessageCallback.MESSAGE_ACTION, message);
    }

    /**
     * Check if current user is member(VIP) or not.
     * 
     * @param cb
     *            Check result will be returned though this callback
     */
    public void queryMembership(IMemberCallback cb) {

        BossVIPProtocol p = new BossVIPProtocol(context);
        // The callback travels as the protocol tag and is read back in onProtocolSucceed or
        // processFailure, which answer isMember with the VIP flag and card number, or with false
        // and an empty string on failure.
        p.withTVID(tvid).withUserKey(userKey).setTag(cb).execute(handler);
    }

    /**
     * Check if current user has been authorized
     * 
     * @param cb
     *            Check result will be returned though this callback
     */
    public void queryAuthrization(IAuthorizationCallback cb) {

        GetAuthStateProtocol p = new GetAuthStateProtocol(context);
        p.withTVID(tvid).withUserKey(userKey).setTag(cb).execute(handler);
    }

    /**
     * Create a trade and submit to service for payment.
     * 
     * @param price
     *            The price for the service to be payed
     * @param subject
     *            Product name or title
     * @param cb
     *            Query payment result
     */
    public void doPayment(float price, String subject, IPaymentCallback cb) {

        sendActionMessage("创建订单...");

        CreateTradeProtocol p = new CreateTradeProtocol(context);
        // Starts the payment chain; the tag is carried forward to PayProtocol and every result
        // query, so when it is an IPaymentCallback each path through the chain ends with one
        // isPaid call.
        p.withAmount(price).withSubject(subject).withTVID(tvid)
                .withUserKey(userKey).setTag(cb).execute(handler);
    }

    /**
     * Query payment result
     * 
     * @param cb
     *            Check payment result though this callback
     */
    public void queryPayment(IPaymentCallback cb) {

        sendActionMessage("查询支付...");

        QueryPayResultProtocol p = new QueryPayResultProtocol(context);
        // Sends the stored tradeNo, so it queries the latest created trade; onProtocolSucceed also
        // calls this method itself to poll after a pay and after each unsuccessful result.
        p.withTradeNo(tradeNo).withTVID(tvid).withUserKey(userKey).setTag(cb)
                .execute(handler);
    }

    /**
     * Close the current trade
     * 
     * @param cb
     *            Close result will be returned though this callback
     */
    public void closePayment(IClosePaymentCallback cb) {

        CloseTradeProtocol p = new CloseTradeProtocol(context);
        // Closes the trade named by the stored tradeNo; on success the tag is cast to
        // IClosePaymentCallback.
        p.withTradeNo(tradeNo).withTVID(tvid).withUserKey(userKey).setTag(cb)
                .execute(handler);
    }

    @Override
    public void onProtocolSucceed(IProtocol protocol) {

        // Dispatch is by the concrete protocol class, and each branch recovers the caller's
        // callback from the tag set when the request was built.
        if (protocol instanceof BossVIPProtocol) {

            BossVIPData data = (BossVIPData) protocol.getData();
            Object obj = ((Protocol) protocol).getTag();
            if (obj instanceof IMemberCallback) {
                ((IMemberCallback) obj).isMember(data.isVIP(),
                        data.getCardNo());
            }
        } else if (protocol instanceof GetAuthStateProtocol) {

            GetAuthstateData data = (GetAuthstateData) protocol.getData();
            Object obj = ((Protocol) protocol).getTag();
            if (obj instanceof IAuthorizationCallback) {
                ((IAuthorizationCallback) obj).isAuthorizied(
                        data.isAuthorized(), data.getAuthState());
            }
        } else if (protocol instanceof CreateTradeProtocol) {

            CreateTradeData data = (CreateTradeData) protocol.getData();
            sendResultMessage(data.getMessage());
            Object obj = ((Protocol) protocol).getTag();
            // A success code of 0 means the trade was created; any other value ends the chain with
            // PAYMENT_FAILURE after the server message has been forwarded.
            if (data.getSuccess() == 0) {
                sendActionMessage("创建交易...");
                // Saved before submitting so the following queryPayment and any later closePayment
                // refer to this trade.
                tradeNo = data.getTradeNo();

                // Submit for payment
                PayProtocol p = new PayProtocol(context);
                // Passing the same tag keeps the original callback attached for the rest of the
                // chain.
                p.withTradeNo(data.getTradeNo()).withTVID(tvid)
                        .withUserKey(userKey).setTag(obj).execute(handler);
            } else {
                if (obj instanceof IPaymentCallback) {
                    ((IPaymentCallback) obj)
                            .isPaid(IPaymentCallback.PAYMENT_FAILURE);
                }
            }
        } else if (protocol instanceof PayProtocol) {

            PayData data = (PayData) protocol.getData();
            sendResultMessage(data.getMessage());

            // Each new payment starts polling with a fresh retry budget.
            queryRetryConter = 0;

            Object obj = ((Protocol) protocol).getTag();
            // The pay response's own success code is not examined; completion of the request is
            // enough to start polling for the result.
            queryPayment((IPaymentCallback) obj);

        } else if (protocol instanceof QueryPayResultProtocol) {

            QueryPayResultData data = (QueryPayResultData) protocol.getData();

            sendResultMessage(data.getMessage());
            Object obj = ((Protocol) protocol).getTag();
            if (data.getSuccess() == 0) {

                if (obj instanceof IPaymentCallback) {
                    ((IPaymentCallback) obj)
                            .isPaid(IPaymentCallback.PAYMENT_SUCCEED);
                }
            } else {
                // The post-increment compares the old value: at counts 0 through 3 the query is
                // repeated, and the unsuccessful response seen at count 4 reports PAYMENT_PENDING,
                // so at most five result queries are made per payment.
                if (queryRetryConter++ > 3) {
                    // Give up after 4 retries
                    if (obj instanceof IPaymentCallback) {
                        ((IPaymentCallback) obj)
                                .isPaid(IPaymentCallback.PAYMENT_PENDING);
                    }
                } else {
                    try {
                        // Waits three seconds between polls, blocking whichever thread is running
                        // this callback for that time.
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        // Placed in finally so the next query is still sent if the sleep is
                        // interrupted.
                        queryPayment((IPaymentCallback) obj);
                    }
                }
            }
        } else if (protocol instanceof CloseTradeProtocol) {
            CloseTradeData data = (CloseTradeData) protocol.getData();
            sendResultMessage(data.getMessage());

            Object obj = ((Protocol) protocol).getTag();
            // Success code 0 maps to isClosed(true); any other value maps to false.
            if (data.getSuccess() == 0) {
                ((IClosePaymentCallback) obj).isClosed(true);
            } else {
                ((IClosePaymentCallback) obj).isClosed(false);
            }
        }
    }

    @Override
    public void onProtocolFailed(IProtocol protocol) {

        // Protocol failures come from two base families, user and pay, whose models expose their
        // error text through different getters, so each is cast to its own ModelBase before the
        // toast.
        if (protocol instanceof com.zalveno.appbase.prj.boss.user.protocol.ProtocolBase) {
            com.zalveno.appbase.prj.boss.user.model.ModelBase mb = (com.zalveno.appbase.prj.boss.user.model.ModelBase) protocol
                    .getData();
            Toast.makeText(context, "onProtocolFailed: " + mb.getCheckMessage(),
                    Toast.LENGTH_SHORT).show();
        } else if (protocol instanceof com.zalveno.appbase.prj.boss.pay.protocol.ProtocolBase) {
            com.zalveno.appbase.prj.boss.pay.model.ModelBase mb = (com.zalveno.appbase.prj.boss.pay.model.ModelBase) protocol
                    .getData();
            Toast.makeText(context, "onProtocolFailed: " + mb.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }

        // After the toast, the caller is answered the same way as for an HTTP failure.
        processFailure(protocol);
    }

    @Override
    public void onHttpFailed(IProtocol protocol) {

        Toast.makeText(context, "onHttpFailed", Toast.LENGTH_SHORT).show();

        processFailure(protocol);
    }

    /**
     * Maps a failed request to a negative answer: membership and authorization become false with
     * an empty string, create and pay become PAYMENT_FAILURE, and close becomes false.
     */
    private void processFailure(IProtocol protocol) {

        if (protocol instanceof BossVIPProtocol) {

            Object obj = ((Protocol) protocol).getTag();
            if (obj instanceof IMemberCallback) {
                ((IMemberCallback) obj).isMember(false, "");
            }
        } else if (protocol instanceof GetAuthStateProtocol) {

            Object obj = ((Protocol) protocol).getTag();
            if (obj instanceof IAuthorizationCallback) {
                ((IAuthorizationCallback) obj).isAuthorizied(false, "");
            }
        } else if (protocol instanceof CreateTradeProtocol) {
            Object obj = ((Protocol) protocol).getTag();
            if (obj instanceof IPaymentCallback) {
                sendResultMessage("订单创建失败，请重试。");
                ((IPaymentCallback) obj)
                        .isPaid(IPaymentCallback.PAYMENT_FAILURE);
            }
        } else if (protocol instanceof PayProtocol) {

            Object obj = ((Protocol) protocol).getTag();
            if (obj instanceof IPaymentCallback) {
                sendResultMessage("交易创建失败，请重试。");
                ((IPaymentCallback) obj)
                        .isPaid(IPaymentCallback.PAYMENT_FAILURE);
            }
        } else if (protocol instanceof QueryPayResultProtocol) {

            // A failed result request reports PAYMENT_PENDING and is not retried, unlike an
            // unsuccessful result response, which is polled again.
            Object obj = ((Protocol) protocol).getTag();
            if (obj instanceof IPaymentCallback) {
                sendResultMessage("交易查询失败，请重试。");
                ((IPaymentCallback) obj)
                        .isPaid(IPaymentCallback.PAYMENT_PENDING);
            }
        } else if (protocol instanceof CloseTradeProtocol) {

            Object obj = ((Protocol) protocol).getTag();
            if (obj instanceof IClosePaymentCallback) {
                sendResultMessage("交易关闭失败，请重试。");
                ((IClosePaymentCallback) obj).isClosed(false);
            }
        }
    }

    /**
     * Receives the VIP flag and card number, or false and an empty string when the request fails.
     */
    public interface IMemberCallback {

        void isMember(boolean isVIP, String cardno);
    }

    public interface IAuthorizationCallback {

        void isAuthorizied(boolean authrized, String authstate);
    }

    public interface IPaymentCallback {

        /**
         * Values passed to isPaid: 0 on a confirmed result, 1 when polling ends or a result
         * request fails without confirmation, 2 when creating or submitting the trade fails.
         */
        public final static int PAYMENT_SUCCEED = 0;
        public final static int PAYMENT_PENDING = 1;
        public final static int PAYMENT_FAILURE = 2;

        void isPaid(int result);
    }

    public interface IClosePaymentCallback {

        void isClosed(boolean result);
    }

    public static class AppBaseMessageHandler extends AppBaseHandler {

        public final static int MSG_QUERY_PAYMENT = 1000;

        /**
         * Held weakly so the handler does not keep the Boss reachable.
         */
        private WeakReference<Boss> boss;

        public AppBaseMessageHandler(IAppBaseCallback cb, Boss boss) {
            super(cb);
            this.boss = new WeakReference<Boss>(boss);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int msgid = msg.what;
        }
    }

    public interface IMessageCallback {

        /**
         * Message kinds for onMessage: ACTION for progress steps sent before requests, RESULT for
         * response text and failure notices.
         */
        public final static int MESSAGE_ACTION = 0;
        public final static int MESSAGE_RESULT = 1;

        void onMessage(int msgType, String message);
    }
}
