/*
 * Static helpers used across the app. They build a JSON string from a map and generate random
 * strings. They show a custom toast that shares one static Toast, load images with Glide and start
 * view animations. The toast, image and animation helpers use the static HRApplication.Application
 * context, so they need that field set before any call.
 */
package com.brasaren.api.common;

import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.brasaren.api.HRApplication;
import com.brasaren.api.R;

import java.util.HashMap;
import java.util.Map;

public class CommonUtil {

    /**
     * 将HashMap转换为json串
     */
    public static String mapToJson(HashMap<String, Object> map) {
        String param = "{";
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            boolean ifNull = entry.getValue() == null;
            // Backslashes are escaped before quotes; the other order would double the backslashes
            // added for quotes. A null value is left as null and later printed bare, so {a=1,
            // b=null} gives {"a":"1","b":null}, with pairs in HashMap iteration order. Keys are
            // not escaped.
            Object value = ifNull ? null : String.valueOf(entry.getValue()).replace("\\", "\\\\").replace("\"", "\\\"");
            param += "\"" + entry.getKey() + "\":" + (ifNull ? "" : "\"") + value + (ifNull ? "" : "\"") + ",";
        }
        //截取末尾逗号
        param = (map.isEmpty() ? param : param.substring(0, param.lastIndexOf(","))) + "}";
        return param;
    }
    /**
     * When lowerCase is true the pool is only the ten digits. Each character is drawn
     * independently, and floor(random × length) always gives an index from 0 to length−1. A len of
     * 0 or less returns "".
     */
    public static String randomString(boolean lowerCase, int len) {

        String baseStr = "1234567890abcdefghijkmnpqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        if (lowerCase) {
            baseStr = "1234567890";
        }
        StringBuilder builder = new StringBuilder("");
        for (int i = 0; i < len; i++) {
            builder.append(baseStr.charAt((int) Math.floor(Math.random() * baseStr.length())));
        }
        return builder.toString();
    }

    public static void setViewText(View view, int idTextView, String text) {
        ((TextView) view.findViewById(idTextView)).setText(text);
    }

    public static void startSlideAnimation(View view, long time) {
        Animation animation = AnimationUtils.loadAnimation(HRApplication.Application, R.anim.translate0_2000);
        animation.setDuration(time);
        view.startAnimation(animation);
    }

    public static String lastMessage = "";
    public static long lastToastTime;
    public static Toast toast;

    public static void showToast(String message) {
        showToastCustom(message, 0, 0, Gravity.CENTER);
    }

    public static void showToastCustom(String message, int time, int drawableId, int gravityType) {
        // Null or empty messages are ignored and leave the recorded last message unchanged.
        if (message != null && !message.equalsIgnoreCase("")) {
            long now = System.currentTimeMillis();

            View view = LayoutInflater.from(HRApplication.Application).inflate(R.layout.util_toast, null);
            setViewText(view, R.id.tv_toast, message);

            if (drawableId != 0) {
                CommonUtil.loadImage(drawableId, view, R.id.iv_icon);
                view.findViewById(R.id.iv_icon).setVisibility(View.VISIBLE);
            }
            // Up to API 26 the single Toast is reused. On newer versions the old one is cancelled
            // and a fresh one is created for every message.
            if (toast == null || Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                if (toast != null) {
                    toast.cancel();
                }
                toast = new Toast(HRApplication.Application);
            }
            toast.setView(view);
            // Centered toasts get no offset; any other gravity is shifted 35 pixels on the y axis.
            if (gravityType == Gravity.CENTER) {
                toast.setGravity(gravityType, 0, 0);
            } else {
                toast.setGravity(gravityType, 0, 35);
            }
            // The time argument is used as the duration; showToast passes 0, which equals
            // Toast.LENGTH_SHORT.
            toast.setDuration(time);
            toast.show();

            // The message and time are stored only after the toast is shown.
            lastMessage = message;
            lastToastTime = System.currentTimeMillis();
        }
    }

    /**
     * params[0] is a String or an Integer resource ID. params[1] is either the ImageView itself or
     * a parent View, in which case params[2] is the ID to find. Any other first type fails the
     * Integer cast.
     */
    public static void loadImage(Object... params) {
        Object url;
        if (params[0] instanceof String) {
            String url2 = "";
            if (((String) params[0]).startsWith("http")) {
            } else if (((String) params[0]).startsWith("/storage")) {
            } else if (((String) params[0]).startsWith("/data")) {
            }
            // The prefix branches are empty, so url2 stays "" and a string is passed to Glide
            // unchanged.
            url = url2 + params[0];
        } else {
            url = (Integer) params[0];
        }
        Glide.with(HRApplication.Application)
                .load(url)
                .placeholder(R.drawable.img_null)
                .into(params[1] instanceof ImageView ? (ImageView) params[1] : (ImageView) ((View) params[1]).findViewById((Integer) params[2]));
    }

    public static void startFadeAnimation(View view, long time) {
        Animation animation = AnimationUtils.loadAnimation(HRApplication.Application, R.anim.alpha1_0);
        animation.setDuration(time);
        view.startAnimation(animation);
    }
}
