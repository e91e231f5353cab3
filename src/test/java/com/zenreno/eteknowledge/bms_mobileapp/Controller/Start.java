package com.zenreno.eteknowledge.bms_mobileapp.Controller;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stockserver.StockServer;

/**
 * The app's start under Robolectric (README: mvn -B test -Dtest=Start): starts stubs/server, points
 * the app's base URLs at it, does the host's part (location permission, a location fix and its
 * address), launches Login, the launcher activity, prints the texts on its screen and saves it as
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        StockServer server = StockServer.start();
        // Must come before the launch, so that Login's requests reach the stub server.
        AppHost.pointAt(server.baseUrl());
        System.out.println("Sign-in and stock API: " + server.baseUrl());
        Login login = AppHost.startLogin().get();
        AppHost.fixLocation(login);
        View screen = login.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(screen, texts);
        System.out.println("Login screen:" + texts);
        AppHost.savePng(screen, "target/start.png");
        // Passes when any shown text contains "Login". The collected texts serve as the failure
        // message.
        assertTrue(texts.toString(), texts.toString().contains("Login"));
        server.stop();
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Only visible text views count. An empty one is listed by its hint in brackets.
        if (view instanceof TextView && view.isShown()) {
            TextView textView = (TextView) view;
            texts.append("\n  ").append(textView.getText().length() > 0 ? textView.getText() : "[" + textView.getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
