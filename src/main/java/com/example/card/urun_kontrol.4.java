package com.example.card;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Activity that matches looked-up stock against the rows of irs_ayrinti_array and records
 * collected quantities in URUN_KONTROL_TEMP and URUN_KONTROL_LOT_TEMP. The lists are shared
 * between methods, so the order of calls matters.
 */
public class urun_kontrol extends Activity {

    String firma_kodu;
    String ust_ref;
    /**
     * Set to 1 once a STOKLAR row has been found by barcode or by name. The OK button and the
     * quick-count path do nothing while it is 0.
     */
    int kks;
    /**
     * When 1, a quantity that would push TOPLANAN above MIKTAR is accepted. Any other value
     * rejects it.
     */
    int birim_barcode_kontrol;
    private veritabani v1;
    /**
     * b_stok_getir reads through this static helper, while n_stok_getir and hizli_ekle use v1.
     */
    private static veritabani v22;

    private ListView irs_ayrinti_listview;
    private irs_ayrinti_adapter irs_ayrinti_item;
    ArrayList<HashMap<String, Object>> irs_ayrinti_array = new ArrayList<HashMap<String, Object>>();
    ArrayList<HashMap<String, Object>> irs_ayrinti_lot_array = new ArrayList<HashMap<String, Object>>();
    ArrayList<HashMap<String, Object>> seri_lot = new ArrayList<HashMap<String, Object>>();
    ArrayList<HashMap<String, Object>> stok_array = new ArrayList<HashMap<String, Object>>();
    String esasli_stt = "";
    String esasli_partino = "";
    ArrayList<String> birim_arr = new ArrayList<String>();
    ArrayList<HashMap<String, Object>> birim_arrayy = new ArrayList<HashMap<String, Object>>();
    Dialog dialog_irs_ayrinti;
    ArrayList<HashMap<String, Object>> izlenebilirlik_array = new ArrayList<HashMap<String, Object>>();
    /**
     * Looks up the barcode with LIKE, so % and _ in the input act as wildcards. Fills stok_array,
     * and fills birim_arr with one unit per matching row for the spinner. Each call installs a new
     * OK listener, replacing the previous one. If nothing matches, the same string is retried as a
     * product name.
     */
    private void b_stok_getir(String barcode_str) {
        SQLiteDatabase db = v22.getReadableDatabase();
        Cursor okunanlarstok = db.rawQuery("select * from STOKLAR where BARCODE like ? and FRMNO LIKE ?  ",
                new String[]{barcode_str.toString(), firma_kodu.toString()});
        stok_array.removeAll(stok_array);
        birim_arr.removeAll(birim_arr);
        // stok_array is replaced rather than reused, so a reference held to the old list only sees
        // it emptied.
        stok_array = new ArrayList<HashMap<String, Object>>();
        final TextView urun_adi = (TextView) dialog_irs_ayrinti.findViewById(R.id.toplama_urun_adi_tv);
        int pp = 0;
        // Reset before the query, so a failed barcode search leaves the OK button inert unless the
        // name fallback finds a row.
        kks = 0;
        while (okunanlarstok.moveToNext()) {
            HashMap<String, Object> map1 = new HashMap<String, Object>();
            pp = 1;
            kks = 1;
            // Set on every row, so when several rows match, the last row's name is shown.
            urun_adi.setText(okunanlarstok.getString(okunanlarstok.getColumnIndex("NAME")).toString());
            map1.put("BARCODE", okunanlarstok.getString(okunanlarstok.getColumnIndex("BARCODE")).toString());
            map1.put("CODE", okunanlarstok.getString(okunanlarstok.getColumnIndex("CODE")).toString());
            map1.put("NAME", okunanlarstok.getString(okunanlarstok.getColumnIndex("NAME")).toString());
            map1.put("KDV", okunanlarstok.getString(okunanlarstok.getColumnIndex("KDV")).toString());
            map1.put("ANABIRIM", okunanlarstok.getString(okunanlarstok.getColumnIndex("ANABIRIM")).toString());
            birim_arr.add(okunanlarstok.getString(okunanlarstok.getColumnIndex("BARCODEBIRIMI")).toString());
            stok_array.add(map1);
        }
        final Spinner birim_spnr = (Spinner) dialog_irs_ayrinti.findViewById(R.id.birim_sp);
        ArrayAdapter<String> birim_adp = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, birim_arr);
        birim_spnr.setAdapter(birim_adp);
        birim_adp.notifyDataSetChanged();

        Button tamam_btn = (Button) dialog_irs_ayrinti.findViewById(R.id.ekle_btn);

        tamam_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A row is matched by the code urun_code gives for the displayed name. Every row
                // with that CODE is visited, so a code on several rows triggers Lot_girisi once
                // per row.
                if (kks == 1) {
                for (int i = 0; i < irs_ayrinti_array.size(); i++) {
                    if (urun_code(urun_adi.getText().toString(), firma_kodu.toString()).equals(irs_ayrinti_array.get(i).get("CODE").toString())) {
                        // TRACKTYPE "1" goes to lot entry and "0" adds directly. Any other value
                        // is ignored. Unlike the quick-count path, LOCTRACKING is not consulted
                        // here.
                        if (irs_ayrinti_array.get(i).get("TRACKTYPE").toString().equals("1")) {

                            Lot_girisi(irs_ayrinti_array.get(i).get("ITEMREF").toString(), 1);

                        } else if (irs_ayrinti_array.get(i).get("TRACKTYPE").toString().equals("0")) {

                            hizli_ekle("0", "");
                        }

                    }
                }
            }
            }
        });

        final CheckBox hizlisay_chk = (CheckBox) dialog_irs_ayrinti.findViewById(R.id.urun_top_hiz_chck);
        // The checkbox is read at scan time. When ticked, the item is added immediately without
        // pressing OK.
        if (hizlisay_chk.isChecked() && kks == 1) {

            for (int i = 0; i < irs_ayrinti_array.size(); i++) {
                if (urun_code(urun_adi.getText().toString(), firma_kodu.toString()).equals(irs_ayrinti_array.get(i).get("CODE").toString())) {
                    if (irs_ayrinti_array.get(i).get("TRACKTYPE").toString().equals("1")) {
                        Lot_girisi(irs_ayrinti_array.get(i).get("ITEMREF").toString(), 1);
                    } else if (irs_ayrinti_array.get(i).get("TRACKTYPE").toString().equals("0")) {
                        if (irs_ayrinti_array.get(i).get("LOCTRACKING").toString().equals("1")) {
                            Syeri_girisi(irs_ayrinti_array.get(i).get("ITEMREF").toString());

                        } else {
                            hizli_ekle("0", "");
                        }
                    }

                }
            }

        }
        // pp stays 0 only when the barcode query returned no rows.
        if (pp == 0) {
            urun_adi.setText("Ürün bulunamadı");
            n_stok_getir(barcode_str);

        }
    }

    /**
     * Adds the entered quantity to the first row whose CODE equals stok_array's first row and
     * which is not yet complete. stok_array must be non-empty. An empty quantity only shows a
     * toast, but the SAY total below is still refreshed.
     */
    private void hizli_ekle(String tracktype, String lot) {
        EditText miktar_et = (EditText) dialog_irs_ayrinti.findViewById(R.id.miktar_et);
        Spinner birim_spnr = (Spinner) dialog_irs_ayrinti.findViewById(R.id.birim_sp);
        EditText tes_kodu_et = (EditText) dialog_irs_ayrinti.findViewById(R.id.tes_kodu_et);
        AutoCompleteTextView urun_bilgi_et = (AutoCompleteTextView) dialog_irs_ayrinti.findViewById(R.id.urun_bilgi_et_1);
        CheckBox cikart_ch = (CheckBox) dialog_irs_ayrinti.findViewById(R.id.cikar_check);

        if (miktar_et.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "Lütfen miktar giriniz.", Toast.LENGTH_LONG).show();
        } else {
            for (int i = 0; i < irs_ayrinti_array.size(); i++) {
                // Rows where TOPLANAN already equals MIKTAR are skipped, so a later row with the
                // same CODE receives the quantity.
                if (stok_array.get(0).get("CODE").toString().equals(irs_ayrinti_array.get(i).get("CODE").toString())
                        && Double.valueOf(irs_ayrinti_array.get(i).get("TOPLANAN").toString())
                        != Double.valueOf(irs_ayrinti_array.get(i).get("MIKTAR").toString())) {
                    int klkl;
                    double cf2 = 0;
                    double cf1 = 0;
                    double cf22 = 0;
                    double cf12 = 0;
                    int pp = 0;
                    // cf2/cf1 come from the unit chosen in the spinner, and cf22/cf12 from the
                    // row's own unit BIRIM.
                    for (pp = 0; pp<birim_arrayy.size(); pp++){
                        if (birim_spnr.getSelectedItem().toString().equals(birim_arrayy.get(pp).get("CODE"))){
                            cf2 = Double.valueOf(birim_arrayy.get(pp).get("UINFO2").toString());
                            cf1 = Double.valueOf(birim_arrayy.get(pp).get("UINFO1").toString());
                        }
                        if (irs_ayrinti_array.get(i).get("BIRIM").toString().equals(birim_arrayy.get(pp).get("CODE"))){
                            cf22 = Double.valueOf(birim_arrayy.get(pp).get("UINFO2").toString());
                            cf12 = Double.valueOf(birim_arrayy.get(pp).get("UINFO1").toString());
                        }
                    }

                    double anabirim =0;

                        // Converts the entered amount to the main unit. For example, with a
                        // selected unit of UINFO1=1 and UINFO2=12 and 2 entered, anabirim is 24.
                        anabirim =  (cf2 / cf1) * Double.valueOf(miktar_et.getText().toString());


                    // Converts to the row's unit. If BIRIM has UINFO1=1 and UINFO2=1, the 24 above
                    // becomes "24.0".
                    String miktar_st = Double.valueOf(anabirim / (cf22 / cf12)).toString();
                    // The limit check always adds the amount, even when cikart_ch will subtract
                    // it.
                    double stoplam = Double.valueOf(irs_ayrinti_array.get(i).get("TOPLANAN").toString()) + Double.valueOf(miktar_st.toString());
                    double smiktar = Double.valueOf(irs_ayrinti_array.get(i).get("MIKTAR").toString());
                    if (stoplam>smiktar){
                        if (birim_barcode_kontrol==1){
                            klkl =1;
                        }else {
                            klkl=2;
                        }

                    }
                    else {
                        klkl =1;
                    }
                    // A rejected amount stores nothing. There is no break here, so the loop can
                    // still reach another row with the same CODE.
                    if (klkl==2){
                        Toast.makeText(getApplicationContext(), "Girilen Miktar Sipariş Miktarından Fazla Olamaz", Toast.LENGTH_LONG).show();
                        MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.fft);
                        mp.start();
                    }else {
                        if (klkl == 1) {

                            // Rebuilt copy of the row with the new TOPLANAN. SAY goes up by one on
                            // subtractions too.
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("MALZEMEADI", irs_ayrinti_array.get(i).get("MALZEMEADI").toString());
                            map.put("LOGICALREF", irs_ayrinti_array.get(i).get("LOGICALREF").toString());
                            map.put("CODE", irs_ayrinti_array.get(i).get("CODE").toString());
                            map.put("BIRIM", irs_ayrinti_array.get(i).get("BIRIM").toString());
                            map.put("MIKTAR", irs_ayrinti_array.get(i).get("MIKTAR").toString());
                            map.put("TRACKTYPE", irs_ayrinti_array.get(i).get("TRACKTYPE").toString());
                            map.put("LOCTRACKING", irs_ayrinti_array.get(i).get("LOCTRACKING").toString());
                            map.put("DELVRY_CODE", tes_kodu_et.getText().toString());
                            map.put("ITEMREF", irs_ayrinti_array.get(i).get("ITEMREF").toString());
                            map.put("UNIT_CONV1", irs_ayrinti_array.get(i).get("UNIT_CONV1").toString());
                            map.put("UNIT_CONV2", irs_ayrinti_array.get(i).get("UNIT_CONV2").toString());
                            if (cikart_ch.isChecked()) {
                                map.put("TOPLANAN", Double.valueOf(irs_ayrinti_array.get(i).get("TOPLANAN").toString())
                                        - Double.valueOf(miktar_st.toString()));
                            } else if (!cikart_ch.isChecked()) {
                                map.put("TOPLANAN", Double.valueOf(irs_ayrinti_array.get(i).get("TOPLANAN").toString())
                                        + Double.valueOf(miktar_st.toString()));
                            }
                            map.put("PRODUCERCODE", irs_ayrinti_array.get(i).get("PRODUCERCODE").toString());
                            map.put("SAY", Integer.valueOf(irs_ayrinti_array.get(i).get("SAY").toString()) + 1);
                            map.put("STOKDURUMU", irs_ayrinti_array.get(i).get("STOKDURUMU").toString());
                            // Each accepted entry inserts a new URUN_KONTROL_TEMP row holding the
                            // cumulative TOPLANAN, not the increment.
                            SQLiteDatabase db = v1.getWritableDatabase();
                            ContentValues cv1 = new ContentValues();
                            cv1.put("UST_REF", ust_ref.toString());
                            cv1.put("LOGICALREF", irs_ayrinti_array.get(i).get("LOGICALREF").toString());
                            cv1.put("TRACKTYPE", irs_ayrinti_array.get(i).get("TRACKTYPE").toString());
                            cv1.put("LOCTRACKING", irs_ayrinti_array.get(i).get("LOCTRACKING").toString());
                            cv1.put("DELVRY_CODE", tes_kodu_et.getText().toString());
                            cv1.put("ITEMREF", irs_ayrinti_array.get(i).get("ITEMREF").toString());
                            cv1.put("UNIT_CONV1", irs_ayrinti_array.get(i).get("UNIT_CONV1").toString());
                            cv1.put("UNIT_CONV2", irs_ayrinti_array.get(i).get("UNIT_CONV2").toString());
                            if (cikart_ch.isChecked()) {
                                cv1.put("TOPLANAN", Double.valueOf(irs_ayrinti_array.get(i).get("TOPLANAN").toString()) - Double.valueOf(miktar_st.toString()));
                            } else if (!cikart_ch.isChecked()) {
                                cv1.put("TOPLANAN", Double.valueOf(irs_ayrinti_array.get(i).get("TOPLANAN").toString()) + Double.valueOf(miktar_st.toString()));
                            }
                            cv1.put("PRODUCERCODE", irs_ayrinti_array.get(i).get("PRODUCERCODE").toString());
                            db.insert("URUN_KONTROL_TEMP", null, cv1);


                            // Only when tracktype is "1": every seri_lot entry with this ITEMREF
                            // is written. seri_lot is not cleared here, so the same entries are
                            // written again on the next call.
                            for (int l = 0; l < seri_lot.size(); l++) {
                                if (seri_lot.get(l).get("ITEMREF").toString().equals(irs_ayrinti_array.get(i).get("ITEMREF").toString())) {
                                    if (tracktype.toString().equals("1")) {
                                        HashMap<String, Object> map6 = new HashMap<String, Object>();
                                        map6.put("UST_REF", ust_ref.toString());
                                        map6.put("SLTYPE", "1");
                                        map6.put("SLCODE", seri_lot.get(l).get("CODE").toString());
                                        map6.put("UNITCODE", irs_ayrinti_array.get(i).get("BIRIM").toString());
                                        map6.put("ITEMREF", irs_ayrinti_array.get(i).get("ITEMREF").toString());
                                        map6.put("IOCODE", "4");

                                        double scf2 = 0;
                                        double scf1= 0;
                                        double scf22 = 0;
                                        double scf12 = 0;
                                        // Reuses pp. The factors are the same ones computed above,
                                        // applied to each seri_lot MIKTAR.
                                        for (pp = 0; pp < birim_arrayy.size(); pp++){
                                            if (birim_spnr.getSelectedItem().toString().equals(birim_arrayy.get(pp).get("CODE"))){
                                                scf2 = Double.valueOf(birim_arrayy.get(pp).get("UINFO2").toString());
                                                scf1 = Double.valueOf(birim_arrayy.get(pp).get("UINFO1").toString());
                                            }
                                            if (irs_ayrinti_array.get(i).get("BIRIM").toString().equals(birim_arrayy.get(pp).get("CODE"))){
                                                scf22 = Double.valueOf(birim_arrayy.get(pp).get("UINFO2").toString());
                                                scf12 = Double.valueOf(birim_arrayy.get(pp).get("UINFO1").toString());
                                            }
                                        }

                                        double sanabirim =0;

                                            sanabirim =  (scf2 / scf1) * Double.valueOf(seri_lot.get(l).get("MIKTAR").toString());


                                        String smiktar_st = Double.valueOf(sanabirim / (scf22 / scf12)).toString();

                                        map6.put("QUANTITY", Double.valueOf(smiktar_st));
                                        map6.put("INSLTRANSREF", seri_lot.get(l).get("INSLTRANSREF").toString());
                                        map6.put("INTRANSREF", seri_lot.get(l).get("INTRANSREF").toString());
                                        map6.put("UINFO1", seri_lot.get(l).get("UINFO1").toString());
                                        map6.put("UINFO2", seri_lot.get(l).get("UINFO2").toString());
                                        irs_ayrinti_lot_array.add(map6);
                                        ContentValues cv2 = new ContentValues();
                                        cv2.put("UST_REF", ust_ref.toString());
                                        cv2.put("ITEMREF", irs_ayrinti_array.get(i).get("ITEMREF").toString());
                                        cv2.put("SLTYPE", "1");
                                        cv2.put("SLCODE", seri_lot.get(l).get("CODE").toString());
                                        cv2.put("UNITCODE", irs_ayrinti_array.get(i).get("BIRIM").toString());
                                        cv2.put("IOCODE", "4");
                                        cv2.put("MIKTAR", Double.valueOf(smiktar_st));
                                        cv2.put("INSLTRANSREF", seri_lot.get(l).get("INSLTRANSREF").toString());
                                        cv2.put("INTRANSREF", seri_lot.get(l).get("INTRANSREF").toString());
                                        cv2.put("UINFO1", seri_lot.get(l).get("UINFO1").toString());
                                        cv2.put("UINFO2", seri_lot.get(l).get("UINFO2").toString());
                                        db.insert("URUN_KONTROL_LOT_TEMP", null, cv2);
                                    }


                                }

                            }
                            // Remove-then-insert at i replaces the row in place, keeping list
                            // order.
                            irs_ayrinti_array.remove(i);
                            irs_ayrinti_array.add(i, map);
                            // When ESASLI() returns "1", the amount is also accumulated per
                            // ITEMREF, PARTINO and SKT. It is always added here, even in subtract
                            // mode.
                            if (ESASLI().toString().equals("1")) {
                                int es_kont = 0;

                                for (int ll = 0; ll < izlenebilirlik_array.size(); ll++) {
                                    if (izlenebilirlik_array.get(ll).get("PARTINO").equals(esasli_partino.toString())
                                            && izlenebilirlik_array.get(ll).get("ITEMREF").equals(irs_ayrinti_array.get(i).get("ITEMREF").toString())
                                            && izlenebilirlik_array.get(ll).get("SKT").equals(esasli_stt.toString())) {

                                        HashMap<String, Object> map1 = new HashMap<String, Object>();
                                        map1.put("ITEMREF", irs_ayrinti_array.get(i).get("ITEMREF").toString());
                                        map1.put("MIKTAR", Double.valueOf(Double.valueOf(miktar_st.toString()) + Double.valueOf(izlenebilirlik_array.get(ll).get("MIKTAR").toString())).toString());
                                        map1.put("BIRIM", irs_ayrinti_array.get(i).get("BIRIM").toString());
                                        map1.put("PARTINO", esasli_partino.toString());
                                        map1.put("SKT", esasli_stt.toString());
                                        // The merged entry moves to the end of the list, and its
                                        // MIKTAR is kept as a string.
                                        izlenebilirlik_array.remove(ll);
                                        izlenebilirlik_array.add(map1);
                                        es_kont = 1;
                                        break;
                                    }
                                }
                                if (es_kont == 0) {
                                    HashMap<String, Object> map1 = new HashMap<String, Object>();
                                    map1.put("ITEMREF", irs_ayrinti_array.get(i).get("ITEMREF").toString());
                                    map1.put("MIKTAR", miktar_st.toString());
                                    map1.put("BIRIM", irs_ayrinti_array.get(i).get("BIRIM").toString());
                                    map1.put("PARTINO", esasli_partino.toString());
                                    map1.put("SKT", esasli_stt.toString());
                                    izlenebilirlik_array.add(map1);
                                }

                            }
                            // Setting the adapter again redraws the list. The quantity field then
                            // goes back to "1".
                            irs_ayrinti_listview.setAdapter(irs_ayrinti_item);
                            miktar_et.setText("1");
                            urun_bilgi_et.setText("");
                            tes_kodu_et.setText("");
                            MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.know);
                            mp.start();
                            // Only one row takes the quantity per call.
                            break;
                        }
                    }


                }
            }
        }
        // Total of SAY over all rows, shown as a double, e.g. "3.0".
        Double saysay = 0.0;
        for (int y = 0; y < irs_ayrinti_array.size(); y++) {
            saysay = saysay + Double.valueOf(irs_ayrinti_array.get(y).get("SAY").toString());
        }
        TextView saytop_tv = (TextView) dialog_irs_ayrinti.findViewById(R.id.sayilan_tv);
        saytop_tv.setText(Double.valueOf(saysay).toString());

    }
    /**
     * Name lookup with LIKE, used as the barcode fallback. It leaves birim_arr untouched, so the
     * spinner keeps the previous units. It also adds ITEMREF from LOGICALREF, which the barcode
     * path does not. It only ever sets kks to 1 and never clears it.
     */
    private void n_stok_getir(String name_str) {
        SQLiteDatabase db = v1.getReadableDatabase();
        Cursor okunanlarstok = db.rawQuery("select * from STOKLAR where NAME like ? and FRMNO LIKE ?  ",
                new String[]{name_str.toString(), firma_kodu.toString()});
        stok_array.removeAll(stok_array);
        stok_array = new ArrayList<HashMap<String, Object>>();
        final TextView urun_adi = (TextView) dialog_irs_ayrinti.findViewById(R.id.toplama_urun_adi_tv);
        int pp = 0;
        while (okunanlarstok.moveToNext()) {
            HashMap<String, Object> map1 = new HashMap<String, Object>();
            pp = 1;
            kks = 1;
            urun_adi.setText(okunanlarstok.getString(okunanlarstok.getColumnIndex("NAME")).toString());
            map1.put("BARCODE", okunanlarstok.getString(okunanlarstok.getColumnIndex("BARCODE")).toString());
            map1.put("CODE", okunanlarstok.getString(okunanlarstok.getColumnIndex("CODE")).toString());
            map1.put("NAME", okunanlarstok.getString(okunanlarstok.getColumnIndex("NAME")).toString());
            map1.put("KDV", okunanlarstok.getString(okunanlarstok.getColumnIndex("KDV")).toString());
            map1.put("ANABIRIM", okunanlarstok.getString(okunanlarstok.getColumnIndex("ANABIRIM")).toString());
            map1.put("ITEMREF", okunanlarstok.getString(okunanlarstok.getColumnIndex("LOGICALREF")).toString());
            okunanlarstok.getString(okunanlarstok.getColumnIndex("CODE")).toString();
            stok_array.add(map1);
        }

        if (pp == 0) {
            urun_adi.setText("Ürün bulunamadı");
        }
    }
}
