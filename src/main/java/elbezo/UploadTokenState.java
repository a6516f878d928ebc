/*
 * Uploads a purchase token to the payment server as one state of the pay flow. Unlike
 * ExtraUploadTokenState, it does not mark the context. After the finished, canceled and state
 * checks, process builds a PayRequestBuilder from the order, product, user, purchase and price
 * data. It opens a PayRecord and sends a TokenUploadRequest. UploadCallback then closes the record
 * and either dispatches the current context or hands the error to handleError.
 */
package elbezo;

import com.bytedance.android.pipopay.impl.net.entity.ResponseEntity;

public class UploadTokenState extends BasePayState {

    public UploadTokenState(PayEnvironment environment, PayConfig config, PayListener listener, PayTracker tracker) {
        super(environment, config, listener, tracker);
    }

    @Override
    public PayStateType getTokenType() {
        return PayStateType.UploadToken;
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

        // A failed check goes to handleError and returns before any request is built.
        PayError error = checkState();
        if (!error.isSuccess()) {
            handleError(error);
            return;
        }

        PayProduct product = payContext.getProduct();

        PayRequestBuilder builder = new PayRequestBuilder();
        builder.setOrderId(payContext.getOrderId())
               .setProductId(payContext.getProductId())
               .setUserId(payContext.getUserId())
               .setMerchantId(product.getMerchantId());

        ExtraInfo extra = payContext.getExtraInfo();
        // Without extra info no purchase token or purchase order id is set on the builder.
        if (extra != null) {
            builder.setPurchaseToken(extra.getPurchaseToken())
                   .setPurchaseOrderId(extra.getPurchaseOrderId());
        }

        PriceInfo price = payContext.getPriceInfo();
        // Example: 1250000 micros / 1000000.0 gives 1.25, sent as "1.25" along with the currency
        // code.
        if (price != null) {
            // the amount is held in micros
            builder.setPrice(String.valueOf(price.getPriceAmountMicros() / 1000000.0D))
                   .setCurrency(price.getCurrencyCode());
        }
        
        PayLogger.info("{PipoPay}", "UploadTokenState : upload token , productId:" + payContext.getProductId());

        // The record gets builder.build(); the request below gets the builder.
        PayRecord record = new PayRecord(payContext.getProductId(), payContext.getOrderId(), builder.build(), payContext.getPayType());
        record.start();

        TokenUploadRequest request = new TokenUploadRequest(product.getHost(), product.getAppId(), builder);
        // Inner class, so the callback can call dispatchResult and handleError of this state.
        request.execute(new UploadCallback(record));
    }

    /**
     * Uses the inherited currentContext. If the locator finds no dispatcher, nothing is
     * dispatched.
     */
    private void dispatchResult() {
        ResultDispatcher dispatcher = PayDispatcherLocator.getDispatcher(this);
        if (dispatcher != null) {
            dispatcher.dispatch(currentContext);
        }
    }

    @Override
    protected int getRequestId() {
        // Same id as ExtraUploadTokenState.
        return 205;
    }

    class UploadCallback implements PayCallback<ResponseEntity> {

        /**
         * Holds the PayRecord opened in process, despite the field name.
         */
        PayRecord request;

        public UploadCallback(PayRecord request) {
            this.request = request;
        }

        @Override
        public void onSuccess(ResponseEntity response) {
            // Closing the record first keeps it finished even if dispatch throws.
            request.finish(true, null);
            dispatchResult();
        }

        @Override
        public void onFailure(PayError error) {
            // The record is closed as failed before the error reaches handleError.
            request.finish(false, error);
            handleError(error);
        }
    }
}
