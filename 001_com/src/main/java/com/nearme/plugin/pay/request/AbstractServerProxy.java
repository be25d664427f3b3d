/*
 * Forwards every server protocol call to an implementation class loaded by name from a dex class
 * loader that each subclass supplies. Each method starts a timer named after itself, loads the
 * class, creates a new instance through its public no-argument constructor, casts it to the
 * matching protocol interface and passes all arguments through unchanged. The constructor stores
 * the context in a static field that DynamicServerProxy later reads to build its loader, and it
 * prepares the dex output directory. Reflection failures are only logged, and the method then
 * returns without sending anything to the handler.
 */
package com.nearme.plugin.pay.request;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.nearme.plugin.BindCardInfoPbEntity;
import com.nearme.plugin.ExpendPayPbEntity;
import com.nearme.plugin.NewUserPayPbEntity;
import com.nearme.plugin.OldUserPayPbEntity;
import com.nearme.plugin.loader.PluginPathUtil;
import com.nearme.plugin.pay.protocolinterface.IBalanceProtocol;
import com.nearme.plugin.pay.protocolinterface.IBindCardListProtocol;
import com.nearme.plugin.pay.protocolinterface.IExpandPayProtocol;
import com.nearme.plugin.pay.protocolinterface.IJudgeBankProtocol;
import com.nearme.plugin.pay.protocolinterface.INewUserBankPayProtocol;
import com.nearme.plugin.pay.protocolinterface.INoticeProtocol;
import com.nearme.plugin.pay.protocolinterface.IOldUserBankPayProtocol;
import com.nearme.plugin.pay.protocolinterface.IOperatingActivityProtocal;
import com.nearme.plugin.pay.protocolinterface.IPaymentsProtocol;
import com.nearme.plugin.pay.protocolinterface.IQueryResultProtocol;
import com.nearme.plugin.pay.protocolinterface.IServerProtocol;
import com.nearme.plugin.pay.protocolinterface.ISimplePayProtocol;
import com.nearme.plugin.pay.protocolinterface.ISmsListProtocol;
import com.nearme.plugin.pay.protocolinterface.ITicketProtocol;
import com.nearme.plugin.pay.protocolinterface.IUnbindProtocol;
import com.nearme.plugin.pay.protocolinterface.IVerifySmsProtocol;
import com.nearme.plugin.utils.basic.BasicActivityAbstract;
import com.nearme.plugin.utils.model.PayRequest;
import com.nearme.plugin.utils.util.DebugUtil;
import com.nearme.plugin.utils.util.TimeUtil;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Base for proxies whose protocol implementations live outside the main code. A subclass chooses
 * only how the DexClassLoader is obtained. The loader it returns must resolve the fully qualified
 * names under com.nearme.plugin.pay.protocol.entity that the methods below pass to loadClass.
 */
@SuppressLint("NewApi")
public abstract class AbstractServerProxy implements IServerProtocol {

    /**
     * Static, so constructing any proxy replaces the context that every instance sees.
     * DynamicServerProxy calls getApplicationContext on it when it first builds its loader.
     */
    protected static Context appContext;
    protected static DexClassLoader dexClassLoader = null;

    /**
     * Runs before any protocol call can be made. It creates the dex output directory if it is
     * missing and sets the directory to mode 755 (owner rwx, others r-x) with a shell chmod.
     */
    protected AbstractServerProxy(Context context) {
        appContext = context;
        // The output directory path is resolved from the application context, not from the context
        // that was passed in.
        File cacheDir = new File(PluginPathUtil.getDexOutputDir(context.getApplicationContext()));
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        try {
            // Runtime.exec(String) splits this string on whitespace, so the directory path reaches
            // chmod as one argument only if the path contains no spaces.
            String command = "chmod 755 " + cacheDir.getAbsolutePath();
            // waitFor blocks the constructing thread until chmod exits. The exit status is not
            // read, so a failed chmod leaves no trace here.
            Runtime.getRuntime().exec(command).waitFor();
        } catch (InterruptedException | IOException e) {
            // An interruption or an exec failure is logged and construction still completes.
            DebugUtil.Log(e.getMessage());
        }
    }

    /**
     * Called afresh by every protocol method on every request. DynamicServerProxy builds its
     * loader on the first call and returns the cached one on later calls.
     */
    protected abstract DexClassLoader getDexClassLoader();

    /**
     * Creates a new VerifySmsProtocol instance for each call and hands it all arguments. doVerify
     * creates its own separate instance of the same class, so no object state is shared between
     * the two calls through this proxy.
     */
    @Override
    public void doGetCode(BasicActivityAbstract activity, Handler handler, int protocolIndex, String requestUrl,
                          String paySDKVersion, String configVersion) {
        // Starts a timer named after the method. Nothing in this class reads the timer back.
        TimeUtil.startTimer("doGetCode");
        try {
            DebugUtil.Log("反射调用开始");
            Class clz = getDexClassLoader().loadClass("com.nearme.plugin.pay.protocol.entity.VerifySmsProtocol");
            // getConstructor finds only a public no-argument constructor. If the plugin class has
            // none, NoSuchMethodException is caught below and the request is dropped after
            // logging.
            Constructor constructor = clz.getConstructor();
            // A ClassCastException from this cast is not in the catch list, so it propagates to
            // the caller. That happens if the loaded class does not implement the interface type
            // that this class sees.
            IVerifySmsProtocol pro = (IVerifySmsProtocol) constructor.newInstance();
            // This is a direct interface call, not Method.invoke, so an unchecked exception thrown
            // by the protocol is not wrapped and propagates. InvocationTargetException below can
            // only come from the constructor.
            pro.doGetCode(activity, handler, protocolIndex, requestUrl, paySDKVersion, configVersion);
            DebugUtil.Log("反射调用完成");
        } catch (NoSuchMethodException | ClassNotFoundException | InstantiationException | IllegalAccessException |
                IllegalArgumentException | InvocationTargetException e) {
            // For InvocationTargetException the real cause sits in getCause(), so getMessage()
            // here may log null.
            DebugUtil.Log(e.getMessage());
        }
    }

    /**
     * Forwards to TicketProtocol in the same way as the other methods. Failures are printed with
     * printStackTrace rather than DebugUtil.Log, and no completion log is written.
     */
    @Override
    public void doTicket(BasicActivityAbstract activity, Handler handler, int protocolIndex, String paySdkVersion) {
        TimeUtil.startTimer("doTicket");
        try {
            DebugUtil.Log("反射调用");
            Class clz = getDexClassLoader().loadClass("com.nearme.plugin.pay.protocol.entity.TicketProtocol");
            Constructor constructor = clz.getConstructor();
            ITicketProtocol pro = (ITicketProtocol) constructor.newInstance();
            pro.doTicket(activity, handler, protocolIndex, paySdkVersion);
        } catch (NoSuchMethodException | ClassNotFoundException | InstantiationException | IllegalAccessException |
                IllegalArgumentException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes code together with the same URL and version arguments that doGetCode takes, on a
     * separate VerifySmsProtocol instance.
     */
    @Override
    public void doVerify(BasicActivityAbstract activity, Handler handler, int protocolIndex, String requestUrl,
                         String paySDKVersion, String configVersion, String code) {
        TimeUtil.startTimer("doVerify");
        try {
            DebugUtil.Log("反射调用开始");
            Class clz = getDexClassLoader().loadClass("com.nearme.plugin.pay.protocol.entity.VerifySmsProtocol");
            Constructor constructor = clz.getConstructor();
            IVerifySmsProtocol pro = (IVerifySmsProtocol) constructor.newInstance();
            pro.doVerify(activity, handler, protocolIndex, requestUrl, paySDKVersion, configVersion, code);
            DebugUtil.Log("反射调用完成");
        } catch (NoSuchMethodException | ClassNotFoundException | InstantiationException | IllegalAccessException |
                IllegalArgumentException | InvocationTargetException e) {
            DebugUtil.Log(e.getMessage());
        }
    }

    /**
     * The protobuf request builder is handed over unbuilt. Any fields the protocol sets on it are
     * visible to the caller, who holds the same builder object.
     */
    @Override
    public void newUserBankPay(BasicActivityAbstract activity, Handler handler, int protocolIndex, String getServerReserveNum,
                               NewUserPayPbEntity.Request.Builder bankCardPayEntityBuilder) {
        TimeUtil.startTimer("newUserBankPay");
        try {
            DebugUtil.Log("反射调用开始");
            // A wrong class-name string raises ClassNotFoundException, which is only logged, so a
            // name mismatch shows up as a request that silently does nothing.
            Class clz =
                    getDexClassLoader().loadClass("com.nearme.plugin.pay.protocol.entity.NewUserBankPayProtocol");
            Constructor constructor = clz.getConstructor();
            INewUserBankPayProtocol protocol = (INewUserBankPayProtocol) constructor.newInstance();
            protocol.newUserBankPay(activity, handler, protocolIndex, getServerReserveNum, bankCardPayEntityBuilder);
            DebugUtil.Log("反射调用完成");
        } catch (NoSuchMethodException | ClassNotFoundException | InstantiationException | IllegalAccessException |
                IllegalArgumentException | InvocationTargetException e) {
            DebugUtil.Log(e.getMessage());
        }
    }

    /**
     * Forwards the caller's PayRequest and the unbuilt OldUserPayPbEntity request builder to
     * OldUserBankPayProtocol. As with newUserBankPay, any changes made to the builder are shared
     * with the caller.
     */
    @Override
    public void oldUserPay(BasicActivityAbstract activity, Handler handler, int protocolIndex, String requestUrl,
                           PayRequest payRequest, OldUserPayPbEntity.Request.Builder oldUserPayEntityBuilder) {
        TimeUtil.startTimer("oldUserPay");
        try {
            DebugUtil.Log("反射调用开始");
            Class clz = getDexClassLoader().loadClass("com.nearme.plugin.pay.protocol.entity.OldUserBankPayProtocol");
            Constructor constructor = clz.getConstructor();
            IOldUserBankPayProtocol protocol = (IOldUserBankPayProtocol) constructor.newInstance();
            protocol.oldUserPay(activity, handler, protocolIndex, requestUrl, payRequest, oldUserPayEntityBuilder);
            DebugUtil.Log("反射调用完成");
        } catch (NoSuchMethodException | ClassNotFoundException | InstantiationException | IllegalAccessException |
                IllegalArgumentException | InvocationTargetException e) {
            DebugUtil.Log(e.getMessage());
        }
    }

    /**
     * Forwards the username, product info and needProductID flag to OperatingActivityProtocal,
     * keeping the name exactly as the plugin class spells it. loadClass matches names exactly, so
     * the literal must keep that spelling.
     */
    @Override
    public void requestActivityInfo(BasicActivityAbstract activity, Handler handler, int protocolIndex, String requestUrl,
                                    String paySdkVersion, String username, String productInfo, boolean needProductID) {
        TimeUtil.startTimer("requestActivityInfo");
        try {
            DebugUtil.Log("反射调用开始");
        /*
         * 接受要返回的接口类IOperatingActivityProtocal, 接受需要反射加载的类的名字
		 * com.nearme.plugin.pay.protocol
		 * .entity.OperatingActivityProtocal,反射类的路径
		 */
            Class clz =
                    getDexClassLoader().loadClass("com.nearme.plugin.pay.protocol.entity.OperatingActivityProtocal");
            Constructor constructor = clz.getConstructor();
            IOperatingActivityProtocal protocol = (IOperatingActivityProtocal) constructor.newInstance();
            protocol.requestActivityInfo(activity, handler, protocolIndex, requestUrl, paySdkVersion, username,
                    productInfo, needProductID);
            DebugUtil.Log("反射调用完成");
        } catch (NoSuchMethodException | ClassNotFoundException | InstantiationException | IllegalAccessException |
                IllegalArgumentException | InvocationTargetException e) {
            DebugUtil.Log(e.getMessage());
        }
    }

    /**
     * Unlike most methods here, it writes no start or completion log. A failure appears only as
     * the exception message.
     */
    @Override
    public void requestBalance(BasicActivityAbstract activity, Handler handler, int protocolIndex, String getServerReserveNum,
                               String userName, String resultName) {
        TimeUtil.startTimer("requestBalance");
        try {
            Class clz = getDexClassLoader().loadClass("com.nearme.plugin.pay.protocol.entity.BalanceProtocol");
            Constructor constructor = clz.getConstructor();
            IBalanceProtocol protocol = (IBalanceProtocol) constructor.newInstance();
            protocol.requestBalance(activity, handler, protocolIndex, getServerReserveNum, userName, resultName);
        } catch (NoSuchMethodException | ClassNotFoundException | InstantiationException | IllegalAccessException |
                IllegalArgumentException | InvocationTargetException e) {
            DebugUtil.Log(e.getMessage());
        }
    }

    /**
     * Uses the same BalanceProtocol class as requestBalance, but calls requestBalanceDirect with
     * orderAmount and an explicit context in place of resultName. It also writes no start or
     * completion log.
     */
    @Override
    public void requestBalanceDirect(BasicActivityAbstract activity, Handler handler, int protocolIndex,
                                     String getServerReserveNum, String userName, String orderAmount, Context context) {
        TimeUtil.startTimer("requestBalanceDirect");
        try {
            Class clz = getDexClassLoader().loadClass("com.nearme.plugin.pay.protocol.entity.BalanceProtocol");
            Constructor constructor = clz.getConstructor();
            IBalanceProtocol protocol = (IBalanceProtocol) constructor.newInstance();
            protocol.requestBalanceDirect(activity, handler, protocolIndex, getServerReserveNum, userName,
                    orderAmount, context);
        } catch (NoSuchMethodException | ClassNotFoundException | InstantiationException | IllegalAccessException |
                IllegalArgumentException | InvocationTargetException e) {
            DebugUtil.Log(e.getMessage());
        }

    }

    /**
     * Passes the unbuilt BindCardInfoPbEntity builder to BindCardListProtocol, so the protocol can
     * add fields to it before sending.
     */
    @Override
    public void requestBindList(BasicActivityAbstract activity, Handler handler, int protocolIndex,
                                String getServerReserveNum, BindCardInfoPbEntity.Request.Builder builder) {
        TimeUtil.startTimer("requestBindList");
        try {
            DebugUtil.Log("反射调用开始");
        /*
		 * 接受要返回的接口类IBindCardListProtocol， 接受需要反射加载的类的名字
		 * com.nearme.plugin.pay.protocol
		 * .entity.BindCardListProtocol,反射类的路径
		 */
            Class clz =
                    getDexClassLoader().loadClass("com.nearme.plugin.pay.protocol.entity.BindCardListProtocol");
            Constructor constructor = clz.getConstructor();
            IBindCardListProtocol protocol = (IBindCardListProtocol) constructor.newInstance();
            protocol.requestBindList(activity, handler, protocolIndex, getServerReserveNum, builder);
            DebugUtil.Log("反射调用完成");
        } catch (NoSuchMethodException | ClassNotFoundException | InstantiationException | IllegalAccessException |
                IllegalArgumentException | InvocationTargetException e) {
            DebugUtil.Log(e.getMessage());
        }
    }

    /**
     * Shares ExpandPayProtocol with requestExpandPay and additionally passes a context. Each
     * method creates its own instance.
     */
    @Override
    public void requestDirectPay(BasicActivityAbstract activity, Handler handler, int protocolIndex, String paySdkVersion, Context context) {
        TimeUtil.startTimer("requestDirectPay");
        try {
            DebugUtil.Log("反射调用开始");
        /*
		 * 接受要返回的接口类IExpandPayProtocol, 接受需要反射加载的类的名字
		 * com.nearme.plugin.pay.protocol
		 * .entity.ExpandPayProtocol,反射类的路径
		 */
            Class clz = getDexClassLoader().loadClass("com.nearme.plugin.pay.protocol.entity.ExpandPayProtocol");
            Constructor constructor = clz.getConstructor();
            IExpandPayProtocol protocol = (IExpandPayProtocol) constructor.newInstance();
            protocol.requestDirectPay(activity, handler, protocolIndex, paySdkVersion, context);
            DebugUtil.Log("反射调用完成");
        } catch (NoSuchMethodException | ClassNotFoundException | InstantiationException | IllegalAccessException |
                IllegalArgumentException | InvocationTargetException e) {
            DebugUtil.Log(e.getMessage());
        }
    }

    /**
     * Same load path as requestDirectPay, but calls requestExpandPay with only the SDK version
     * after the common arguments.
     */
    @Override
    public void requestExpandPay(BasicActivityAbstract activity, Handler handler, int protocolIndex, String paySdkVersion) {
        TimeUtil.startTimer("requestExpandPay");
        try {
            DebugUtil.Log("反射调用开始");
        /*
		 * 接受要返回的接口类IExpandPayProtocol, 接受需要反射加载的类的名字
		 * com.nearme.plugin.pay.protocol
		 * .entity.ExpandPayProtocol,反射类的路径
		 */
            Class clz = getDexClassLoader().loadClass("com.nearme.plugin.pay.protocol.entity.ExpandPayProtocol");
            Constructor constructor = clz.getConstructor();
            IExpandPayProtocol protocol = (IExpandPayProtocol) constructor.newInstance();
            protocol.requestExpandPay(activity, handler, protocolIndex, paySdkVersion);
            DebugUtil.Log("反射调用完成");
        } catch (NoSuchMethodException | ClassNotFoundException | InstantiationException | IllegalAccessException |
                IllegalArgumentException | InvocationTargetException e) {
            DebugUtil.Log(e.getMessage());
        }
    }

    /**
     * SimplePayProtocol is also loaded by requestSimplePay and requestUpayPay. This method passes
     * bankVersion and productId with the PayRequest.
     */
    @Override
    public void requestFastAlipay(BasicActivityAbstract activity, Handler handler, int protocolIndex, String requestUrl,
                                  String paySDKVersion, String bankVersion, String productId, PayRequest payRequest) {
        TimeUtil.startTimer("requestFastAlipay");
        try {
            DebugUtil.Log("反射调用开始");
            Class clz = getDexClassLoader().loadClass("com.nearme.plugin.pay.protocol.entity.SimplePayProtocol");
            Constructor constructor = clz.getConstructor();
            ISimplePayProtocol pro = (ISimplePayProtocol) constructor.newInstance();
            pro.requestFastAlipay(activity, handler, protocolIndex, requestUrl, paySDKVersion, bankVersion, productId,
                    payRequest);
            DebugUtil.Log("反射调用完成");
        } catch (NoSuchMethodException | ClassNotFoundException | InstantiationException | IllegalAccessException |
                IllegalArgumentException | InvocationTargetException e) {
            DebugUtil.Log(e.getMessage());
        }
    }

    /**
     * Hands payType and cardNo to JudgeBankProtocol unchanged. No format check on the card number
     * is done here.
     */
    @Override
    public void requestJudgeBank(BasicActivityAbstract activity, Handler handler, int protocolIndex, String requestUrl, String payType, String cardNo) {
        TimeUtil.startTimer("requestJudgeBank");
        try {
            DebugUtil.Log("反射调用开始");
        /*
		 * 接受要返回的接口类IJudgeBankProtocol, 接受需要反射加载的类的名字
		 * com.nearme.plugin.pay.protocol
		 * .entity.JudgeBankProtocol,反射类的路径
		 */
            Class clz = getDexClassLoader().loadClass("com.nearme.plugin.pay.protocol.entity.JudgeBankProtocol");
            Constructor constructor = clz.getConstructor();
            IJudgeBankProtocol protocol = (IJudgeBankProtocol) constructor.newInstance();
            protocol.requestJudgeBank(activity, handler, protocolIndex, requestUrl, payType, cardNo);
            DebugUtil.Log("反射调用完成");
        } catch (NoSuchMethodException | ClassNotFoundException | InstantiationException | IllegalAccessException |
                IllegalArgumentException | InvocationTargetException e) {
            DebugUtil.Log(e.getMessage());
        }
    }

    /**
     * Forwards useMobileNum, productInfo and needProductID to NoticeProtocol in the order that
     * interface declares.
     */
    @Override
    public void requestNotice(BasicActivityAbstract activity, Handler handler, int protocolIndex, String requestUrl,
                              String useMobileNum, String paySDKVersion, String productInfo, boolean needProductID) {
        TimeUtil.startTimer("requestNotice");
        try {
            DebugUtil.Log("反射调用开始");
        /*
		 * 接受要返回的接口类INoticeProtocol, 接受需要反射加载的类的名字
		 * com.nearme.plugin.pay.protocol.
		 * entity.NoticeProtocol,反射类的路径
		 */
            Class clz = getDexClassLoader().loadClass("com.nearme.plugin.pay.protocol.entity.NoticeProtocol");
            Constructor constructor = clz.getConstructor();
            INoticeProtocol protocol = (INoticeProtocol) constructor.newInstance();
            protocol.requestNotice(activity, handler, protocolIndex, requestUrl, useMobileNum, paySDKVersion, productInfo,
                    needProductID);
            DebugUtil.Log("反射调用完成");
        } catch (NoSuchMethodException | ClassNotFoundException | InstantiationException | IllegalAccessException |
                IllegalArgumentException | InvocationTargetException e) {
            DebugUtil.Log(e.getMessage());
        }
    }

    /**
     * Passes the PayRequest before paySDKVersion, which is the reverse of the order used by
     * several other methods. The order must follow IPaymentsProtocol's signature.
     */
    @Override
    public void requestPayments(BasicActivityAbstract activity, Handler handler, int protocolIndex, String requestUrl, PayRequest payRequest, String paySDKVersion) {
        TimeUtil.startTimer("requestPayments");
        try {
            DebugUtil.Log("反射调用开始");
        /*
		 * 接受要返回的接口类IPaymentsProtocol, 接受需要反射加载的类的名字
		 * com.nearme.plugin.pay.protocol
		 * .entity.PaymentsProtocol,反射类的路径
		 */
            Class clz = getDexClassLoader().loadClass("com.nearme.plugin.pay.protocol.entity.PaymentsProtocol");
            Constructor constructor = clz.getConstructor();
            IPaymentsProtocol protocol = (IPaymentsProtocol) constructor.newInstance();
            protocol.requestPayments(activity, handler, protocolIndex, requestUrl, payRequest, paySDKVersion);
            DebugUtil.Log("反射调用完成");
        } catch (NoSuchMethodException | ClassNotFoundException | InstantiationException | IllegalAccessException |
                IllegalArgumentException | InvocationTargetException e) {
            DebugUtil.Log(e.getMessage());
        }
    }

	/**
	 * Delegates to the full overload with safePolicyEnable false and paySafeParams null, so the
	 * timer and the reflective load happen only once, inside that overload.
	 */
	@Override
    public void requestQueryResult(BasicActivityAbstract activity, Handler handler, int protocolIndex, String requestUrl, String payType, String orderId) {
        this.requestQueryResult(activity, handler, protocolIndex, requestUrl, payType, orderId, false, null);
    }

    /**
     * paySafeParams may be null, as the short overload always passes null. It is forwarded
     * unchecked, so QueryResultProtocol decides what null means.
     */
    @Override
    public void requestQueryResult(BasicActivityAbstract activity, Handler handler, int protocolIndex, String requestUrl, String payType, String orderId, boolean safePolicyEnable, ExpendPayPbEntity.request paySafeParams) {
        TimeUtil.startTimer("requestQueryResult");
        try {
            DebugUtil.Log("反射调用开始");
        /*
		 * 接受要返回的接口类IQueryResultProtocol, 接受需要反射加载的类的名字
		 * com.nearme.plugin.pay.protocol
		 * .entity.QueryResultProtocol,反射类的路径
		 */
            Class clz = getDexClassLoader().loadClass("com.nearme.plugin.pay.protocol.entity.QueryResultProtocol");
            Constructor constructor = clz.getConstructor();
            IQueryResultProtocol protocol = (IQueryResultProtocol) constructor.newInstance();
            protocol.requestQueryResult(activity, handler, protocolIndex, requestUrl, payType, orderId, safePolicyEnable, paySafeParams);
            DebugUtil.Log("反射调用完成");
        } catch (NoSuchMethodException | ClassNotFoundException | InstantiationException | IllegalAccessException |
                IllegalArgumentException | InvocationTargetException e) {
            DebugUtil.Log(e.getMessage());
        }
    }

    /**
     * Uses the same QueryResultProtocol class as requestQueryResult but calls
     * requestQueryResultDirect, which takes orderNo, userName and a context instead of a URL.
     */
    @Override
    public void requestQueryResultDirect(BasicActivityAbstract activity, Handler handler, int protocolIndex,
                                         String paySdkVersion, String payType, String orderNo, String userName, Context context) {
        TimeUtil.startTimer("requestQueryResultDirect");
        try {
            DebugUtil.Log("反射调用开始");
            Class clz = getDexClassLoader().loadClass("com.nearme.plugin.pay.protocol.entity.QueryResultProtocol");
            Constructor constructor = clz.getConstructor();
            IQueryResultProtocol protocol = (IQueryResultProtocol) constructor.newInstance();
            protocol.requestQueryResultDirect(activity, handler, protocolIndex, paySdkVersion, payType, orderNo,
                    userName, context);
            DebugUtil.Log("反射调用完成");
        } catch (NoSuchMethodException | ClassNotFoundException | InstantiationException | IllegalAccessException |
                IllegalArgumentException | InvocationTargetException e) {
            DebugUtil.Log(e.getMessage());
        }
    }

    /**
     * Forwards the mobile number, PayRequest and smsPayCode along with payType to
     * SimplePayProtocol.requestSimplePay.
     */
    @Override
    public void requestSimplePay(BasicActivityAbstract activity, Handler handler, int protocolIndex, String requestUrl,
                                 String paySDKVersion, String configVersion, String payType, String mobile,
                                 PayRequest payRequest, String smsPayCode) {
        TimeUtil.startTimer("requestSimplePay");
        try {
            DebugUtil.Log("反射调用开始");
            Class clz = getDexClassLoader().loadClass("com.nearme.plugin.pay.protocol.entity.SimplePayProtocol");
            Constructor constructor = clz.getConstructor();
            ISimplePayProtocol pro = (ISimplePayProtocol) constructor.newInstance();
            pro.requestSimplePay(activity, handler, protocolIndex, requestUrl, paySDKVersion, configVersion, payType, mobile,
                    payRequest, smsPayCode);
            DebugUtil.Log("反射调用完成");
        } catch (NoSuchMethodException | ClassNotFoundException | InstantiationException | IllegalAccessException |
                IllegalArgumentException | InvocationTargetException e) {
            DebugUtil.Log(e.getMessage());
        }
    }

    /**
     * Passes version and getSmslistReserveNum through to SmsListProtocol. Neither value is checked
     * here.
     */
    @Override
    public void requestSmsList(BasicActivityAbstract activity, Handler handler, int protocolIndex, String requestUrl,
                               String version, PayRequest payRequest, String getSmslistReserveNum) {
        TimeUtil.startTimer("requestSmsList");
        try {
            DebugUtil.Log("反射调用开始");
            Class clz = getDexClassLoader().loadClass("com.nearme.plugin.pay.protocol.entity.SmsListProtocol");
            Constructor constructor = clz.getConstructor();
            ISmsListProtocol pro = (ISmsListProtocol) constructor.newInstance();
            pro.requestSmsList(activity, handler, protocolIndex, requestUrl, version, payRequest, getSmslistReserveNum);
            DebugUtil.Log("反射调用完成");
        } catch (NoSuchMethodException | ClassNotFoundException | InstantiationException | IllegalAccessException |
                IllegalArgumentException | InvocationTargetException e) {
            DebugUtil.Log(e.getMessage());
        }
    }

    /**
     * The bound card details travel as a JSON string, which is passed to UnbindProtocol without
     * parsing.
     */
    @Override
    public void requestUnbind(BasicActivityAbstract activity, Handler handler, int protocolIndex, String requestUrl,
                              String strBindCardJson) {
        TimeUtil.startTimer("requestUnbind");
        try {
            DebugUtil.Log("反射调用开始");
        /*
		 * 接受要返回的接口类IUnbindProtocol, 接受需要反射加载的类的名字
		 * com.nearme.plugin.pay.protocol
		 * .entity.UnbindProtocol,反射类的路径
		 */
            Class clz = getDexClassLoader().loadClass("com.nearme.plugin.pay.protocol.entity.UnbindProtocol");
            Constructor constructor = clz.getConstructor();
            IUnbindProtocol protocol = (IUnbindProtocol) constructor.newInstance();
            protocol.requestUnbind(activity, handler, protocolIndex, requestUrl, strBindCardJson);
            DebugUtil.Log("反射调用完成");
        } catch (NoSuchMethodException | ClassNotFoundException | InstantiationException | IllegalAccessException |
                IllegalArgumentException | InvocationTargetException e) {
            DebugUtil.Log(e.getMessage());
        }
    }

    /**
     * Uses the same SimplePayProtocol class as requestSimplePay, adding cardNo, cardUserNo and
     * payCode. It writes two start log lines before loading.
     */
    @Override
    public void requestUpayPay(BasicActivityAbstract activity, Handler handler, int protocolIndex, String requestUrl,
                               String paySDKVersion, String configVersion, String payType, String cardNo,
                               String cardUserNo, String payCode, PayRequest payRequest) {
        TimeUtil.startTimer("requestUpayPay");
        try {
            DebugUtil.Log("反射调用");

            DebugUtil.Log("反射调用开始");
            Class clz = getDexClassLoader().loadClass("com.nearme.plugin.pay.protocol.entity.SimplePayProtocol");
            Constructor constructor = clz.getConstructor();
            ISimplePayProtocol pro = (ISimplePayProtocol) constructor.newInstance();
            pro.requestUpayPay(activity, handler, protocolIndex, requestUrl, paySDKVersion, configVersion, payType,
                    cardNo, cardUserNo, payCode, payRequest);
            DebugUtil.Log("反射调用完成");
        } catch (NoSuchMethodException | ClassNotFoundException | InstantiationException | IllegalAccessException |
                IllegalArgumentException | InvocationTargetException e) {
            DebugUtil.Log(e.getMessage());
        }
    }
}
