package com.example.card;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command: starts the stand-in ERP server, makes the app's first start as a user would (login
 * screen's gear, system settings: the server's address, system database SYSDB, PIN 1234, save), then starts
 * MainActivity again and prints the texts of the screen's views. Not a test of its own (surefire runs it only when
 * asked by name).
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        System.out.println("ERP stand-in server at http://" + server);
        GirisTest.kaydet(GirisTest.sistemAyarlari(server, "1234"));
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        bekle(() -> true);
        System.out.println("== " + activity.getClass().getSimpleName());
        goster(activity.getWindow().getDecorView(), "");
    }

    static void goster(View view, String girinti) {
        if (view.getVisibility() != View.VISIBLE) return;
        String ad = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String yazi = tv.getText().length() > 0 ? tv.getText().toString() : tv.getHint() == null ? "" : "(" + tv.getHint() + ")";
            if (yazi.length() > 0 || ad.length() > 0)
                System.out.println(girinti + view.getClass().getSimpleName() + " " + ad + ": " + yazi);
        } else if (view instanceof Spinner) {
            Object secili = ((Spinner) view).getSelectedItem();
            System.out.println(girinti + "Spinner " + ad + ": " + (secili == null ? "" : secili));
        } else if (ad.length() > 0 && !(view instanceof ViewGroup)) {
            System.out.println(girinti + view.getClass().getSimpleName() + " " + ad);
        }
        if (view instanceof ViewGroup && !(view instanceof Spinner)) {
            ViewGroup grup = (ViewGroup) view;
            for (int i = 0; i < grup.getChildCount(); i++) goster(grup.getChildAt(i), girinti + "  ");
        }
    }
}
