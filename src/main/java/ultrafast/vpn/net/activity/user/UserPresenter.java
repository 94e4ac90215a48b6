/*
 * Sends account and purchase requests to the server and turns each reply into a call on the
 * SignUpView given to the constructor. Each request method builds a request, queues it on the
 * UserApi proxy made once in the constructor, and handles the result in an anonymous Retrofit
 * callback. A reply counts as success only when both the HTTP status and the body's own code are
 * 200; anything else becomes an ItemError passed to one of the view's error methods. Transport
 * failures re-queue a clone of the same call until that request's ItemRetrier reaches its limit,
 * and results reach the view only while isAttached reports it as added.
 */
package ultrafast.vpn.net.activity.user;

import com.google.gson.Gson;

import app.api.user.UserApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ultrafast.vpn.net.common.BasePresenter;
import ultrafast.vpn.net.common.UltraFastApplication;
import ultrafast.vpn.net.data.common.BaseService;
import ultrafast.vpn.net.data.model.ItemBaseResponse;
import ultrafast.vpn.net.data.model.ItemRegisterRequest;
import ultrafast.vpn.net.model.ErrorCode;
import ultrafast.vpn.net.model.ItemAppSetting;
import ultrafast.vpn.net.model.ItemError;
import ultrafast.vpn.net.model.ItemReceipt;
import ultrafast.vpn.net.model.ItemReferrer;
import ultrafast.vpn.net.model.ItemRetrier;
import ultrafast.vpn.net.model.ItemUser;
import ultrafast.vpn.net.util.AppUtils;
import ultrafast.vpn.net.util.Logger;
import ultrafast.vpn.net.util.PreferenceStore;

/**
 * Extends BasePresenter and overrides isAttached, which every callback here checks before touching
 * the view or the preference store.
 */
public class UserPresenter extends BasePresenter {

    /**
     * One Gson instance turns ItemUser replies into the JSON strings stored in preferences, and it
     * is also handed to ItemError.handleApiError.
     */
    Gson gson = new Gson();
    SignUpView view;
    /**
     * Retrofit proxy for UserApi, built once per presenter from the shared Retrofit of BaseService
     * and reused by every request method.
     */
    UserApi service;

    /**
     * The view must be non-null, because isAttached and every callback dereference it.
     */
    public UserPresenter(SignUpView view) {
        this.view = view;
        service = BaseService.getInstance().getRetrofit().create(UserApi.class);
    }

    /**
     * Marks the view as loading, overwrites the request's user info with a fresh device
     * description, then registers the user. An HTTP status other than 200 gives onRequestError
     * with that status. A body code other than 200 gives the server's code and message. A 200/200
     * reply with no data gives the unknown-error code.
     */
    public void registerUser(ItemRegisterRequest user) {
        // Created per call and captured by the callback. Retries re-enqueue this same callback
        // object, so the count is shared by every attempt of this one request.
        final ItemRetrier retrier = new ItemRetrier();
        view.onLoading(true);
        user.setUserInfo(AppUtils.buildFullDeviceInfo(UltraFastApplication.getInstance()));

        service.register(user).enqueue(new Callback<ItemBaseResponse<ItemUser>>() {
            @Override
            public void onResponse(Call<ItemBaseResponse<ItemUser>> call, Response<ItemBaseResponse<ItemUser>> response) {
                if (isAttached()) {
                    // Cleared before any branching, so every attached reply, successful or not,
                    // ends the loading state.
                    view.onLoading(false);
                    if (response.code() == 200) {
                        if (response.body().getCode() == 200) {
                            if (response.body().getData() != null) {
                                // The user is stored before the view hears of success, so anything
                                // the view reads from PREF_ITEM_USER already holds the new
                                // account.
                                PreferenceStore.putString("PREF_ITEM_USER", gson.toJson(response.body().getData()));
                                view.onSignUpSuccess(response.body().getData());
                            } else {
                                view.onRequestError(new ItemError(ErrorCode.UN_KNOW_ERROR.getValues(), "UN_KNOW_ERROR", null));
                            }
                        } else view.onRequestError(new ItemError(response.body().getCode(), response.body().getMessage(), null));
                    } else
                        view.onRequestError(new ItemError(response.code(), "UN_KNOW_ERROR", null));

                }
            }

            @Override
            public void onFailure(Call<ItemBaseResponse<ItemUser>> call, Throwable t) {
                if (isAttached()) {
                    // Re-send the same request until the retry limit is reached
                    if (retrier.getRetryCount() < retrier.getMaxRetry()) {
                        // A Retrofit Call can be executed only once, so a clone is queued instead.
                        // Passing this reuses the same callback, and with it the same retrier.
                        call.clone().enqueue(this);
                        retrier.increment();
                    } else {
                        // Only the final failure reaches the view, carrying the throwable. Loading
                        // stays on through all re-sends and is cleared only here.
                        view.onRequestError(new ItemError(ErrorCode.UN_KNOW_ERROR.getValues(), "UN_KNOW_ERROR", t));
                        Logger.logTagged("TAG", t.toString());
                        view.onLoading(false);
                    }
                }
            }
        });
    }

    /**
     * Same flow as registerUser but through the login endpoint. The device info is set before the
     * loading flag, and every error goes to showRegisterError. A successful login still reports
     * through onSignUpSuccess.
     */
    public void loginUser(ItemRegisterRequest user) {
        final ItemRetrier retrier = new ItemRetrier();
        user.setUserInfo(AppUtils.buildFullDeviceInfo(UltraFastApplication.getInstance()));
        view.onLoading(true);
        service.login(user).enqueue(new Callback<ItemBaseResponse<ItemUser>>() {
            @Override
            public void onResponse(Call<ItemBaseResponse<ItemUser>> call, Response<ItemBaseResponse<ItemUser>> response) {
                if (isAttached()) {
                    view.onLoading(false);
                    if (response.code() == 200) {
                        if (response.body().getCode() == 200) {
                            if (response.body().getData() != null) {
                                // Same key as registration, so a login replaces whatever user was
                                // stored before.
                                PreferenceStore.putString("PREF_ITEM_USER", gson.toJson(response.body().getData()));
                                view.onSignUpSuccess(response.body().getData());
                            } else {
                                view.showRegisterError(new ItemError(ErrorCode.UN_KNOW_ERROR.getValues(), "UN_KNOW_ERROR", null));
                            }
                        } else
                            view.showRegisterError(new ItemError(response.body().getCode(), response.body().getMessage(), null));
                    } else
                        view.showRegisterError(new ItemError(response.code(), "UN_KNOW_ERROR", null));

                }
            }

            @Override
            public void onFailure(Call<ItemBaseResponse<ItemUser>> call, Throwable t) {
                if (isAttached()) {
                    if (retrier.getRetryCount() < retrier.getMaxRetry()) {
                        call.clone().enqueue(this);
                        retrier.increment();
                    } else {
                        // Gives up without logging the throwable, unlike the other failure
                        // handlers in this presenter.
                        view.showRegisterError(new ItemError(ErrorCode.UN_KNOW_ERROR.getValues(), "UN_KNOW_ERROR", t));
                        view.onLoading(false);

                    }
                }
            }
        });
    }

    /**
     * Asks the server to restore a subscription from the receipt, with the retry limit set to 5. A
     * body code equal to PURCHASE_BY_OTHER_USER is reported with a fixed message asking the user
     * to sign in as another user. Other non-200 body codes pass the server's message to
     * onRestoreError.
     */
    public void restoreReceipt(ItemReceipt receipt) {
        view.onLoading(true);
        final ItemRetrier retrier = new ItemRetrier();
        retrier.setMaxRetry(5);

        service.restoreSubscription(receipt).enqueue(new Callback<ItemBaseResponse<ItemReceipt>>() {
            @Override
            public void onResponse(Call<ItemBaseResponse<ItemReceipt>> call, Response<ItemBaseResponse<ItemReceipt>> response) {
                if (isAttached()) {
                    view.onLoading(false);
                    // The body code falls back to the unknown-error value when the body is null,
                    // so this call itself never reads a null body. The three listener hooks are
                    // empty, so what the view sees comes from the branches below.
                    ItemError.handleApiError(gson, response.code(), response.body() == null ? ErrorCode.UN_KNOW_ERROR.getValues() : response.body().getCode(), response.errorBody(), new ItemError.HandleApiListener() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(ItemError error) {

                        }

                        @Override
                        public void onRetryConnect(ItemError error) {

                        }
                    });


                    if (response.code() == 200) {
                        if (response.body().getCode() == 200) {
                            view.onRestoreSuccess(response.body().getData());
                        } else if (response.body().getCode() == ErrorCode.PURCHASE_BY_OTHER_USER.getValues()) {
                            view.onRestoreError(new ItemError(response.body().getCode(), "Incorrect user login, please try login to other user", null));
                        } else {
                            view.onRestoreError(new ItemError(response.body().getCode(), response.body().getMessage(), null));
                        }
                    } else
                        view.onRestoreError(new ItemError(response.code(), "UN_KNOW_ERROR", null));


                }
                // Sits outside the attached check, so every reply is logged even after the view is
                // gone.
                Logger.logTagged("TAG", response.toString());
            }

            @Override
            public void onFailure(Call<ItemBaseResponse<ItemReceipt>> call, Throwable t) {
                if (isAttached()) {
                    if (retrier.getRetryCount() < retrier.getMaxRetry()) {
                        call.clone().enqueue(this);
                        retrier.increment();
                    } else {
                        Logger.logTagged("TAG", t.toString());
                        view.onRestoreError(new ItemError(ErrorCode.UN_KNOW_ERROR.getValues(), "UN_KNOW_ERROR", t));
                        view.onLoading(false);
                    }
                }
            }
        });
    }

    /**
     * Requests a verification code for the user without touching the loading flag, using the
     * retrier's default limit. onSignUpStarted fires only when both codes are 200 and the Boolean
     * data is true. A false result reaches no view method, and errors go to onError.
     */
    public void checkUser(ItemUser user) {
        final ItemRetrier retrier = new ItemRetrier();
        service.generateVerifyCode(user).enqueue(new Callback<ItemBaseResponse<Boolean>>() {
            @Override
            public void onResponse(Call<ItemBaseResponse<Boolean>> call, Response<ItemBaseResponse<Boolean>> response) {
                if (isAttached()) {
                    if (response.code() == 200) {
                        if (response.body().getCode() == 200) {
                            if (response.body().getData()) {
                                view.onSignUpStarted();
                            }
                        } else
                            view.onError(new ItemError(response.body().getCode(), response.body().getMessage(), null));
                    } else
                        view.onError(new ItemError(response.code(), "UN_KNOW_ERROR", null));

                }
                Logger.logTagged("TAG", response.toString());
            }

            @Override
            public void onFailure(Call<ItemBaseResponse<Boolean>> call, Throwable t) {
                if (isAttached()) {
                    if (retrier.getRetryCount() < retrier.getMaxRetry()) {
                        call.clone().enqueue(this);
                        retrier.increment();
                    } else {
                        Logger.logTagged("TAG", t.toString());
                        view.onError(new ItemError(ErrorCode.UN_KNOW_ERROR.getValues(), "UN_KNOW_ERROR", t));
                    }
                }
            }
        });
    }

    /**
     * Fetches the user's details. On a 200/200 reply it passes them to onUserLoaded, but it stores
     * them only when they match the id of the user held by ItemAppSetting. Errors go to
     * onAccountError.
     */
    public void updateUser(ItemUser user) {
        final ItemRetrier retrier = new ItemRetrier();
        service.getUserDetail(user).enqueue(new Callback<ItemBaseResponse<ItemUser>>() {
            @Override
            public void onResponse(Call<ItemBaseResponse<ItemUser>> call, Response<ItemBaseResponse<ItemUser>> response) {
                if (isAttached()) {
                    if (response.code() == 200) {
                        if (response.body().getCode() == 200) {
                            // Only persist the result when it belongs to the signed-in user
                            if (ItemAppSetting.getInstance().getItemUser() != null && ItemAppSetting.getInstance().getItemUser().getId() == response.body().getData().getId()) {
                                // The JSON is written before ItemAppSetting.resetValues runs, so
                                // the reset happens after the stored user already holds the fresh
                                // details.
                                PreferenceStore.putString("PREF_ITEM_USER", gson.toJson(response.body().getData()));
                                Logger.logDebug("UPDATE ================ ITEM USER");
                                ItemAppSetting.getInstance();
                                ItemAppSetting.resetValues();
                            }
                            // Reached for any 200/200 reply, including one for a different user
                            // id, which is shown but not stored.
                            view.onUserLoaded(response.body().getData());

                        } else
                            view.onAccountError(new ItemError(response.body().getCode(), response.body().getMessage(), null));
                    } else
                        view.onAccountError(new ItemError(response.code(), "UN_KNOW_ERROR", null));
                }
                Logger.logTagged("TAG", response.toString());
            }

            @Override
            public void onFailure(Call<ItemBaseResponse<ItemUser>> call, Throwable t) {
                if (isAttached()) {
                    if (retrier.getRetryCount() < retrier.getMaxRetry()) {
                        call.clone().enqueue(this);
                        retrier.increment();
                    } else {
                        Logger.logTagged("TAG", t.toString());
                        view.onAccountError(new ItemError(ErrorCode.UN_KNOW_ERROR.getValues(), "UN_KNOW_ERROR", t));
                    }
                }
            }
        });
    }

    // Results are only delivered while the view is still attached
    @Override
    public boolean isAttached() {
        // Every callback checks this first. Once the view is no longer added, replies are dropped,
        // and failed calls stop re-queuing instead of retrying.
        return view.isAdded();

    }

    /**
     * Sends a purchase receipt through insertUserReceipt, with the retry limit raised to 10.
     * Success and errors go to onReceiptSuccess and onReceiptError, the same view methods
     * submitReceipt uses, so the view cannot tell the two requests apart by callback.
     */
    public void verifyReceipt(ItemReceipt receipt) {
        view.onLoading(true);
        final ItemRetrier retrier = new ItemRetrier();
        retrier.setMaxRetry(10);
        service.insertUserReceipt(receipt).enqueue(new Callback<ItemBaseResponse<ItemReceipt>>() {
            @Override
            public void onResponse(Call<ItemBaseResponse<ItemReceipt>> call, Response<ItemBaseResponse<ItemReceipt>> response) {
                if (isAttached()) {
                    view.onLoading(false);
                    ItemError.handleApiError(gson, response.code(), response.body() == null ? ErrorCode.UN_KNOW_ERROR.getValues() : response.body().getCode(), response.errorBody(), new ItemError.HandleApiListener() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(ItemError error) {

                        }

                        @Override
                        public void onRetryConnect(ItemError error) {

                        }
                    });


                    // A non-200 HTTP status reports that status with the generic message. A 200
                    // status with another body code passes the server's own code and message
                    // through.
                    if (response.code() == 200) {
                        if (response.body().getCode() == 200) {
                            view.onReceiptSuccess(response.body().getData());
                        } else {
                            view.onReceiptError(new ItemError(response.body().getCode(), response.body().getMessage(), null));
                        }
                    } else
                        view.onReceiptError(new ItemError(response.code(), "UN_KNOW_ERROR", null));


                }
                Logger.logTagged("TAG", response.toString());
            }

            @Override
            public void onFailure(Call<ItemBaseResponse<ItemReceipt>> call, Throwable t) {
                if (isAttached()) {
                    if (retrier.getRetryCount() < retrier.getMaxRetry()) {
                        // Same re-send pattern as the other requests: a fresh clone with this
                        // callback, so the higher limit set above applies across all attempts.
                        call.clone().enqueue(this);
                        retrier.increment();
                    } else {
                        Logger.logTagged("TAG", t.toString());
                        view.onReceiptError(new ItemError(ErrorCode.UN_KNOW_ERROR.getValues(), "UN_KNOW_ERROR", t));
                        // Loading is cleared only here or in onResponse, so it stays on through
                        // every re-send.
                        view.onLoading(false);
                    }
                }
            }
        });
    }
    /**
     * Sends the receipt through purchasePackageTime. The flow, the retry limit of 10 and the view
     * methods match verifyReceipt; only the endpoint differs.
     */
    public void submitReceipt(ItemReceipt receipt) {
        view.onLoading(true);
        final ItemRetrier retrier = new ItemRetrier();
        retrier.setMaxRetry(10);

        service.purchasePackageTime(receipt).enqueue(new Callback<ItemBaseResponse<ItemReceipt>>() {
            @Override
            public void onResponse(Call<ItemBaseResponse<ItemReceipt>> call, Response<ItemBaseResponse<ItemReceipt>> response) {
                if (isAttached()) {
                    view.onLoading(false);
                    ItemError.handleApiError(gson, response.code(), response.body() == null ? ErrorCode.UN_KNOW_ERROR.getValues() : response.body().getCode(), response.errorBody(), new ItemError.HandleApiListener() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(ItemError error) {

                        }

                        @Override
                        public void onRetryConnect(ItemError error) {

                        }
                    });


                    if (response.code() == 200) {
                        if (response.body().getCode() == 200) {
                            // The data handed to the view is the receipt as returned by the
                            // server, not the one passed in.
                            view.onReceiptSuccess(response.body().getData());
                        } else {
                            view.onReceiptError(new ItemError(response.body().getCode(), response.body().getMessage(), null));
                        }
                    } else
                        view.onReceiptError(new ItemError(response.code(), "UN_KNOW_ERROR", null));


                }
                Logger.logTagged("TAG", response.toString());
            }

            @Override
            public void onFailure(Call<ItemBaseResponse<ItemReceipt>> call, Throwable t) {
                if (isAttached()) {
                    if (retrier.getRetryCount() < retrier.getMaxRetry()) {
                        call.clone().enqueue(this);
                        retrier.increment();
                    } else {
                        Logger.logTagged("TAG", t.toString());
                        view.onReceiptError(new ItemError(ErrorCode.UN_KNOW_ERROR.getValues(), "UN_KNOW_ERROR", t));
                        view.onLoading(false);
                    }
                }
            }
        });
    }

    /**
     * Sends the referrer item with the retry limit set to 2, without touching the loading flag. On
     * a 200/200 reply it only records a flag in preferences and tells the view nothing. Errors go
     * to onError.
     */
    public void sendReferrer(ItemReferrer itemReferrer) {
        final ItemRetrier retrier = new ItemRetrier();
        retrier.setMaxRetry(2);
        service.insertReferrer(itemReferrer).enqueue(new Callback<ItemBaseResponse<ItemReferrer>>() {
            @Override
            public void onResponse(Call<ItemBaseResponse<ItemReferrer>> call, Response<ItemBaseResponse<ItemReferrer>> response) {
                if (isAttached()) {
                    ItemError.handleApiError(gson, response.code(), response.body() == null ? ErrorCode.UN_KNOW_ERROR.getValues() : response.body().getCode(), response.errorBody(), new ItemError.HandleApiListener() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(ItemError error) {

                        }

                        @Override
                        public void onRetryConnect(ItemError error) {

                        }
                    });

                    if (response.code() == 200) {
                        if (response.body().getCode() == 200) {
                            // Written only on a 200/200 reply, so a rejected or failed attempt
                            // leaves the stored flag as it was.
                            PreferenceStore.putInt("CHECK_REFERRER_RUN", 1);
                        } else
                            view.onError(new ItemError(response.body().getCode(), response.body().getMessage(), null));
                    } else
                        view.onError(new ItemError(response.code(), "UN_KNOW_ERROR", null));

                }
                Logger.logTagged("TAG", response.toString());
            }

            @Override
            public void onFailure(Call<ItemBaseResponse<ItemReferrer>> call, Throwable t) {
                if (isAttached()) {
                    // The count is read before it is incremented. For example, if the count starts
                    // at 0 and increment adds one, failures at counts 0 and 1 each re-send. The
                    // third failure then reports the error, for three attempts in total.
                    if (retrier.getRetryCount() < retrier.getMaxRetry()) {
                        call.clone().enqueue(this);
                        retrier.increment();
                    } else {
                        Logger.logTagged("TAG", t.toString());
                        // Only the last failure is shown, through the same onError used for a
                        // server-side rejection, with the throwable attached.
                        view.onError(new ItemError(ErrorCode.UN_KNOW_ERROR.getValues(), "UN_KNOW_ERROR", t));
                    }
                }
            }
        });
    }

}
