/*
 * Wraps calls to the shop back end for testing from an Android screen: each public method builds a
 * request parameter object, sends it through ApiFactory.getUserInstance(context), and handles the
 * answer in an anonymous callback. Two callback styles are used. BaseCallBack requests pass a
 * result class and receive a parsed object in onComplete, or an error in onError.
 * RequestCallBack<String> requests receive the raw ResponseInfo<String> in onSuccess. The only
 * shared state is the Context given at construction, which is used both for the factory lookup and
 * for the Toast messages.
 */
package com.talvelio.bproject.shop;

import android.content.Context;
import android.widget.Toast;

import com.talvelio.bproject.shop.app.api.ApiFactory;
import com.talvelio.bproject.shop.app.api.BaseCallBack;
import com.talvelio.bproject.shop.bean.apiParamBean.goods.BatchShelveParam;
import com.talvelio.bproject.shop.bean.apiParamBean.goods.GoodsBarcodeParam;
import com.talvelio.bproject.shop.bean.apiParamBean.goods.GoodsDetailParam;
import com.talvelio.bproject.shop.bean.apiParamBean.goods.GoodsParam;
import com.talvelio.bproject.shop.bean.apiParamBean.goods.GoodsRemoveParam;
import com.talvelio.bproject.shop.bean.apiParamBean.goods.GoodsWithDrawParam;
import com.talvelio.bproject.shop.bean.apiParamBean.goods.NewGoodsParam;
import com.talvelio.bproject.shop.bean.apiParamBean.goods.PublicGoodsListParam;
import com.talvelio.bproject.shop.bean.apiParamBean.goods.SingleShelveParam;
import com.talvelio.bproject.shop.bean.apiParamBean.goods.UpdateGoodsPriceParam;
import com.talvelio.bproject.shop.bean.apiParamBean.goods.UserDefinedBrandParam;
import com.talvelio.bproject.shop.bean.apiParamBean.shop.ApplyParam;
import com.talvelio.bproject.shop.bean.apiParamBean.shop.BonusParam;
import com.talvelio.bproject.shop.bean.apiParamBean.shop.ClerkIdParam;
import com.talvelio.bproject.shop.bean.apiParamBean.shop.ClerkParam;
import com.talvelio.bproject.shop.bean.apiParamBean.shop.CustomerParam;
import com.talvelio.bproject.shop.bean.apiParamBean.shop.JoinApplyParam;
import com.talvelio.bproject.shop.bean.apiParamBean.shop.ShopManagerParam;
import com.talvelio.bproject.shop.bean.apiResultBean.goods.GoodsDetailResult;
import com.talvelio.bproject.shop.bean.apiResultBean.goods.GoodsResult;
import com.talvelio.bproject.shop.bean.apiResultBean.goods.PublicGoodsListResult;
import com.talvelio.bproject.shop.bean.apiResultBean.goods.UserDefinedBrandResult;
import com.talvelio.bproject.shop.bean.apiResultBean.message.MessageListResult;
import com.talvelio.bproject.shop.bean.apiResultBean.shop.BonusResult;
import com.talvelio.bproject.shop.bean.apiResultBean.shop.ClerkResult;
import com.talvelio.bproject.shop.bean.apiResultBean.shop.CustomerResult;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

public class ServiceApiTest {

    /**
     * Set once by the constructor and read on every request, both to obtain the API instance and
     * as the Toast context, so it must stay valid for as long as callbacks can still arrive.
     */
    private Context context;

    /**
     * Builds a fresh object on every call rather than caching one, so two callers never share an
     * instance; only the Context they pass in is common to them.
     */
    public static ServiceApiTest getInstance(Context context){
        return new ServiceApiTest(context);
    }

    public ServiceApiTest(Context context) {
        this.context = context;
    }

    /**
     * Asks for the bonus list of one shop, page index 1 with 9 rows. BonusResult.class tells the
     * factory what to parse each row into, and the parsed rows arrive in onComplete as one Object.
     */
    public void gotoShopBonusFragment(int shopId){
        BonusParam param = new BonusParam();
        param.setShopId(shopId);
        param.setIndex(1);
        param.setSize(9);
        ApiFactory.getUserInstance(context).getBonusListForApp(param, BonusResult.class, new BaseCallBack() {
             // Has no @Override, but it still overrides BaseCallBack.onError because its signature
             // matches the annotated overrides elsewhere in this class.
             public void onError(HttpException error, String msg) {

            }

            public void onComplete(Object obj) {
                // This cast checks only that obj is a List. The element type is not checked until
                // an element is read, so a mismatched result class would fail there rather than
                // here.
                List<BonusResult> result = (List<BonusResult>)obj;
                if(result != null){
                    result.hashCode();
                }
            }
        });
    }

    /**
     * Unlike the bonus and clerk list requests, this one starts at index 0, asks for 50 rows, and
     * sends a fixed type code with every call.
     */
    public void gotoShopCustomerFragment(int shopId){
        CustomerParam customerParam = new CustomerParam();
        customerParam.setShopId(shopId);
        customerParam.setSize(50);
        customerParam.setIndex(0);
        customerParam.setType(100000503);
        ApiFactory.getUserInstance(context).getCustomerListForApp(customerParam, CustomerResult.class, new BaseCallBack() {
            @Override
            public void onError(HttpException error, String msg) {

            }

            @Override
            public void onComplete(Object obj) {
                List<CustomerResult> result = (List<CustomerResult>) obj;
                if (result != null){
                    result.hashCode();
                }
            }
        });
    }

    /**
     * Requests up to 50 clerks of the shop from index 1; the rows are parsed as ClerkResult.
     */
    public void gotoShopClerk(int shopId){
        ClerkParam clerkParam = new ClerkParam();
        clerkParam.setShopId(shopId);
        clerkParam.setSize(50);
        clerkParam.setIndex(1);
        ApiFactory.getUserInstance(context).getClerkListForApp(clerkParam, ClerkResult.class, new BaseCallBack() {
            @Override
            public void onError(HttpException error, String msg) {

            }

            @Override
            public void onComplete(Object obj) {
                List<ClerkResult> result = (List<ClerkResult>) obj;
                if (result != null){
                    result.hashCode();
                }
            }
        });
    }

    /**
     * Sends a join id and passes null as the result class, since onComplete ignores obj and only
     * reports the outcome through a Toast. Both callbacks use the field context.
     */
    public void gotoAcceptClerk(int joinId){
        ApplyParam param = new ApplyParam();
        param.setJoinId(joinId);
        ApiFactory.getUserInstance(context).acceptClerk(param, null, new BaseCallBack() {
            @Override
            public void onError(HttpException error, String msg) {
                Toast.makeText(context, "同意加入审批失败", 1000).show();
            }

            @Override
            public void onComplete(Object obj) {
                Toast.makeText(context, "同意加入审批成功", 1000).show();
            }
        });
    }

    /**
     * Mirrors the accept request: the same ApplyParam with a join id, but sent to refuseClerk and
     * with its own pair of Toast texts.
     */
    public void gotoRefuseClerk(int joinId){
        ApplyParam param = new ApplyParam();
        param.setJoinId(joinId);
        ApiFactory.getUserInstance(context).refuseClerk(param, null, new BaseCallBack() {
            @Override
            public void onError(HttpException error, String msg) {
                Toast.makeText(context, "拒绝加入审批失败", 1000).show();
            }

            @Override
            public void onComplete(Object obj) {
                Toast.makeText(context, "拒绝加入审批成功", 1000).show();
            }
        });
    }

    /**
     * Lists join applications for a shop. It reuses ClerkResult as the row type, so the rows parse
     * the same way as the clerk list.
     */
    public void gotoGetJoinList(int shopId){
        JoinApplyParam param = new JoinApplyParam();
        param.setShopId(shopId);
        ApiFactory.getUserInstance(context).getJoinListForApp(param, ClerkResult.class, new BaseCallBack() {

            public void onError(HttpException error, String msg) {
                // The message from the error is appended to a fixed prefix, so the Toast shows
                // whatever text the failure delivered.
                Toast.makeText(context, "加入审批列表  " + msg, 1000).show();
            }

            @Override
            public void onComplete(Object obj) {
                List<ClerkResult> result = (List<ClerkResult>) obj;
                if (result != null){
                    result.hashCode();
                }
            }

        });
    }

    /**
     * Removes one clerk by id. Along with enable and disable below, it shares the ClerkIdParam
     * shape and the null result class, and differs only in the endpoint called and the Toast text.
     */
    public void gotoDeleteClerk(int clerkId){
        ClerkIdParam clerkIdParam = new ClerkIdParam();
        clerkIdParam.setClerkId(clerkId);
        ApiFactory.getUserInstance(context).deleteClerk(clerkIdParam, null, new BaseCallBack() {
            @Override
            public void onError(HttpException error, String msg) {
                Toast.makeText(context, "移除员工失败", 1000).show();
            }

            @Override
            public void onComplete(Object obj) {
                Toast.makeText(context, "移除员工成功", 1000).show();
            }
        });
    }

    /**
     * Same request shape as the delete request, sent to enableClerk.
     */
    public void gotoEnableClerk(int clerkId){
        ClerkIdParam clerkIdParam = new ClerkIdParam();
        clerkIdParam.setClerkId(clerkId);
        ApiFactory.getUserInstance(context).enableClerk(clerkIdParam, null, new BaseCallBack() {
            @Override
            public void onError(HttpException error, String msg) {
                Toast.makeText(context, "启用员工失败", 1000).show();
            }

            @Override
            public void onComplete(Object obj) {
                Toast.makeText(context, "启用员工成功", 1000).show();
            }
        });
    }

    /**
     * Same request shape as the delete request, sent to disableClerk.
     */
    public void gotoDisableClerk(int clerkId){
        ClerkIdParam clerkIdParam = new ClerkIdParam();
        clerkIdParam.setClerkId(clerkId);
        ApiFactory.getUserInstance(context).disableClerk(clerkIdParam, null, new BaseCallBack() {
            @Override
            public void onError(HttpException error, String msg) {
                Toast.makeText(context, "禁用员工失败", 1000).show();
            }

            @Override
            public void onComplete(Object obj) {
                Toast.makeText(context, "禁用员工成功", 1000).show();
            }
        });
    }

    /**
     * Sends the id and position string exactly as given, with no check here, so any validation of
     * position depends on the server.
     */
    public void gotoModifyClerkManager(int id, String position){
        ShopManagerParam param = new ShopManagerParam();
        param.setId(id);
        param.setPosition(position);
        ApiFactory.getUserInstance(context).modifyClerkManager(param, null, new BaseCallBack() {
            @Override
            public void onError(HttpException error, String msg) {
                Toast.makeText(context, "店长设置失败", 1000).show();

            }

            @Override
            public void onComplete(Object obj) {
                Toast.makeText(context, "店长设置成功", 1000).show();

            }
        });
    }

    /**
     * The caller builds and owns the parameter object; rows come back parsed as
     * PublicGoodsListResult.
     */
    public  void GetPublicGoodsListForApp(PublicGoodsListParam param){
        ApiFactory.getUserInstance(context).getPublicGoodsListForApp(param, PublicGoodsListResult.class, new BaseCallBack() {
            @Override
            public void onError(HttpException error, String msg) {

            }

            @Override
            public void onComplete(Object obj) {
                List<PublicGoodsListResult> result = (List<PublicGoodsListResult>)obj;

            }
        });
    }

    /**
     * Uses the raw RequestCallBack<String> form, so no result class is passed and the response
     * body is handed back unparsed inside ResponseInfo.
     */
    public void BatchShelveForApp(BatchShelveParam param){
        ApiFactory.getUserInstance(context).batchShelveForApp(param, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {

            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    /**
     * Single-item counterpart of the batch shelve request, with a SingleShelveParam and the same
     * raw-string callback form.
     */
    public  void ShelveForApp(SingleShelveParam param){
        ApiFactory.getUserInstance(context).shelveForApp(param, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {

            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    /**
     * Looks goods up by barcode but parses the answer into the same PublicGoodsListResult rows as
     * the public goods list, so the two answers share one row shape.
     */
    public void GetPublicGoodsListForBarcode(GoodsBarcodeParam param){
        ApiFactory.getUserInstance(context).getPublicGoodsListForBarcode(param, PublicGoodsListResult.class, new BaseCallBack() {
            @Override
            public void onError(HttpException error, String msg) {

            }

            @Override
            public void onComplete(Object obj) {
                List<PublicGoodsListResult> result = (List<PublicGoodsListResult>)obj;
            }
        });
    }

    /**
     * Private, so only code inside this class can start a withdraw request; it uses the raw-string
     * callback form.
     */
    private  void Withdraw(GoodsWithDrawParam param){
        ApiFactory.getUserInstance(context).withDraw(param, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {

            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    /**
     * Sends the caller's price parameter and gets the raw response back in onSuccess; no parsing
     * happens here.
     */
    public void updateGoodsPrice(UpdateGoodsPriceParam param){
        ApiFactory.getUserInstance(context).updateGoodsPrice(param, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {

            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    /**
     * Requests the user's own brands; each row is parsed as UserDefinedBrandResult.
     */
    public void GetUserDefinedBrandsForApp(UserDefinedBrandParam param){
        ApiFactory.getUserInstance(context).getUserDefinedBrandsForApp(param, UserDefinedBrandResult.class, new BaseCallBack() {
            @Override
            public void onError(HttpException error, String msg) {

            }

            @Override
            public void onComplete(Object obj) {
                List<UserDefinedBrandResult> result = (List<UserDefinedBrandResult>)obj;

            }
        });
    }

    /**
     * Removes goods described by the caller's GoodsRemoveParam; the outcome arrives only through
     * the raw-string callbacks.
     */
    public  void RemoveGoodsForApp(GoodsRemoveParam param){
        ApiFactory.getUserInstance(context).removeGoodsForApp(param, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {

            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    /**
     * Creates goods from a NewGoodsParam; the same parameter type is reused by updateGoods below.
     */
    public void newGoodsForApp(NewGoodsParam param){
        ApiFactory.getUserInstance(context).newGoodsForApp(param, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {

            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    /**
     * Rows are parsed as GoodsResult and delivered as one List in onComplete.
     */
    public void getGoodsForApp(GoodsParam param){
        ApiFactory.getUserInstance(context).getGoodsForApp(param, GoodsResult.class, new BaseCallBack() {
            @Override
            public void onError(HttpException error, String msg) {

            }

            @Override
            public void onComplete(Object obj) {
                List<GoodsResult> result = (List<GoodsResult>)obj;
            }
        });
    }

    /**
     * Unlike the list requests, this one expects a single parsed object, so onComplete casts obj
     * straight to GoodsDetailResult instead of to a List.
     */
    public void getBusinessGoodsDetail(GoodsDetailParam param){
        ApiFactory.getUserInstance(context).getBusinessGoodsDetail(param, GoodsDetailResult.class, new BaseCallBack() {
            @Override
            public void onError(HttpException error, String msg) {

            }

            @Override
            public void onComplete(Object obj) {
                GoodsDetailResult result = (GoodsDetailResult)obj;

            }
        });
    }

    /**
     * Takes the same NewGoodsParam as the create request, but sends it to updateGoods.
     */
    public void updateGoods(NewGoodsParam param){
        ApiFactory.getUserInstance(context).updateGoods(param, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {

            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    /**
     * Passes null as the parameter object because this request takes no arguments; the unread
     * messages come back as MessageListResult rows.
     */
    public void getUnReadMessageList(){
        ApiFactory.getUserInstance(context).getUnReadMessageList(null, MessageListResult.class, new BaseCallBack() {
            @Override
            public void onError(HttpException error, String msg) {

            }

            @Override
            public void onComplete(Object obj) {
                List<MessageListResult> result = (List<MessageListResult>)obj;

            }
        });
    }
}
