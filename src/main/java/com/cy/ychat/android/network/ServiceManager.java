/*
 * Builds one shared Retrofit client when the class loads, then hands out lazily created API
 * proxies for goods, address, cart and order calls. The static block puts an OkHttp client into
 * Retrofit, with a 20-second read timeout, retry on connection failure and a logging interceptor,
 * plus RxJava2 call adaptation and Gson conversion. Every proxy therefore shares one client and
 * base URL. Each getter creates its proxy on first use under double-checked locking and returns
 * that same instance afterwards.
 */
package com.cy.ychat.android.network;

import android.util.Log;

import com.orhanobut.logger.Logger;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceManager {
    /**
     * Volatile, like the other three service fields, so a thread that reads a non-null proxy
     * outside the lock also sees it fully built.
     */
    private static volatile GoodsService goodsService;
    private static volatile AddressService addressService;
    private static volatile CartService cartService;
    private static volatile OrderService orderService;
    private static Retrofit retrofit;


    static {
        // A line that starts with { and ends with } is pretty-printed as JSON through Logger. Any
        // other line goes to logcat at error level with a border prefix.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> {
            if (message.startsWith("{") && message.endsWith("}")) {
                Logger.json(message);
            } else {
                Log.e("YiTuan", "║ " + message);
            }
        });
        // With level NONE the interceptor hands nothing to the lambda above, so request and
        // response logging appears only if this level is raised.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(logging)
                .retryOnConnectionFailure(true)
                .build();

        // Built in the static initializer, so it exists before any getter can run and needs no
        // lock of its own.
        retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .baseUrl("https://backend.example:8098/api/")
                .build();
    }

    private ServiceManager() {

    }

    public static GoodsService getGoodsService() {
        if (goodsService == null) {
            // Locks on the service interface's Class object, and each getter has its own lock, so
            // creating one proxy never waits on another.
            synchronized (GoodsService.class) {
                // Checked again under the lock because another thread may have created the proxy
                // while this one waited.
                if (goodsService == null) {
                    goodsService = retrofit.create(GoodsService.class);
                }
            }
        }
        return goodsService;
    }

    public static AddressService getAddressService(){
        if (addressService == null){
            synchronized (AddressService.class){
                if (addressService == null){
                    addressService = retrofit.create(AddressService.class);
                }
            }
        }
        return addressService;
    }

    public static CartService getCartService(){
        if (cartService == null){
            synchronized (CartService.class){
                if (cartService == null){
                    cartService = retrofit.create(CartService.class);
                }
            }
        }
        return cartService;
    }

    public static OrderService getOrderService(){
        if (orderService == null){
            synchronized (OrderService.class){
                if (orderService == null){
                    orderService = retrofit.create(OrderService.class);
                }
            }
        }
        return orderService;
    }
}
