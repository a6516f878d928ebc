/*
 * Uploads a purchase token to the payment server as one state of the pay flow. The state stops
 * early when the context is finished, canceled or fails the inherited state check. Otherwise
 * process marks the context as an extra upload and builds one PayRequestBuilder from the order,
 * product, user, purchase and price data. It then opens a PayRecord with the built request and
 * sends a TokenUploadRequest. ExtraUploadCallback closes the record and either dispatches the
 * current context or passes the error to handleError.
 */
package elbezo;

import com.bytedance.android.pipopay.impl.net.entity.ResponseEntity;

public class ExtraUploadTokenState extends BasePayState {
    public ExtraUploadTokenState(PayEnvironment environment, PayConfig config, PayListener listener, PayTracker tracker) {
        super(environment, config, listener, tracker);
    }

    @Override
    public PayStateType getTokenType() {
        return PayStateType.ExtraUploadToken;
    }

    @Override
    public void process(PayContext payContext) {
        super.process(payContext);

        // Finished is tested before canceled, and either case returns before anything is recorded
        // or sent.
        if (payContext.isFinished()) {
            return;
        }

        if (payContext.isCanceled()) {
            return;
        }

        // A failed check goes to handleError and returns before the context is marked or any
        // request is built.
        PayError error = checkState();
        if (!error.isSuccess()) {
            handleError(error);
            return;
        }

        // The mark is made before the request is sent and is not undone here if the upload later
        // fails.
        payContext.markExtraUpload();

        PayProduct product = payContext.getProduct();
        PayRequestBuilder builder = new PayRequestBuilder();
        builder.setOrderId(payContext.getOrderId())
               .setProductId(payContext.getProductId())
               .setUserId(payContext.getUserId())
               .setMerchantId(product.getMerchantId());
        
        ExtraInfo extra = payContext.getExtraInfo();
        // Without extra info the purchase token and purchase order id setters are never called.
        if (extra != null) {
            builder.setPurchaseToken(extra.getPurchaseToken())
                   .setPurchaseOrderId(extra.getPurchaseOrderId());
        }
        
        PriceInfo price = payContext.getPriceInfo();
        // Example: 4990000 micros / 1000000.0 gives 4.99, sent as the string "4.99". Dividing by a
        // double keeps the fraction.
        if (price != null) {
            // the amount is held in micros
            builder.setPrice(String.valueOf(price.getPriceAmountMicros() / 1000000.0D))
                   .setCurrency(price.getCurrencyCode());
        }

        PayLogger.info("{PipoPay}", "ExtraUploadTokenState : extra upload token. productId:" + payContext.getProductId());

        // The record receives builder.build(), while the request below receives the builder
        // itself.
        PayRecord record = new PayRecord(payContext.getProductId(), payContext.getOrderId(), builder.build(), payContext.getPayType());
        record.start();

        TokenUploadRequest request = new TokenUploadRequest(product.getHost(), product.getAppId(), builder);
        // The callback is an inner class, so it reaches this state's dispatchResult and
        // handleError.
        request.execute(new ExtraUploadCallback(record));
    }

    /**
     * Dispatches the inherited currentContext, not a parameter. When the locator returns no
     * dispatcher, the result is dropped without notice.
     */
    private void dispatchResult() {
        ResultDispatcher dispatcher = PayDispatcherLocator.getDispatcher(this);
        if (dispatcher != null) {
            dispatcher.dispatch(currentContext);
        }
    }

    @Override
    protected int getRequestId() {
        return 205;
    }

    class ExtraUploadCallback implements PayCallback<ResponseEntity> {

        /**
         * Despite its name, this holds the PayRecord opened in process, not the network request.
         */
        PayRecord request;

        public ExtraUploadCallback(PayRecord request) {
            this.request = request;
        }

        @Override
        public void onSuccess(ResponseEntity response) {
            // The record is finished before dispatching, so it is closed even if dispatch throws.
            request.finish(true, null);
            dispatchResult();
        }

        @Override
        public void onFailure(PayError error) {
            request.finish(false, error);
            handleError(error);
        }
    }
}
