package com.example.card;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import org.json.JSONException;
import org.json.JSONObject;

public class urun_kontrol extends Activity {

	Dialog dialog_irs_ayrinti;

	private static veritabani v22;

	int birim_barcode_kontrol;
	String onay_tr, ambarnr, ust_ref, firma_kodu;

	/**
	 * Returns UINFO2 of the last matching row, or null when none match. Values go into LIKE, so %
	 * and _ in them act as wildcards. Needs v22 set before the call.
	 */
	static String UINFO2_VT(String code, String birim, String firmakodu) {

		String str = null;
		SQLiteDatabase db = v22.getReadableDatabase();
		Cursor okunanlaruser1 = db.rawQuery("SELECT UINFO2 FROM BIRIMLER  where code like ?  and BIRIM like ? and FRMNO LIKE ? ",
				new String[] { code.toString(), birim.toString(), firmakodu.toString() });
		while (okunanlaruser1.moveToNext()) {
			str = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("UINFO2")).toString();
		}

		return str;
	}
	

	Dialog irs_tarih_dialog;
	String irsaliye_tarihi;

	/**
	 * Must run after irs_ayrinti, since it writes the chosen date to the date button of
	 * dialog_irs_ayrinti. DatePicker and Calendar both count months from 0, so the month passes
	 * through unchanged.
	 */
	public void irs_tarih() {

		irs_tarih_dialog = new Dialog(urun_kontrol.this, R.style.FullHeightDialog);
		irs_tarih_dialog.setContentView(R.layout.urun_kontrol_irsaliye_tarih_dialog);
		irs_tarih_dialog.setTitle("İrsaliye Tarihi");

		Button irs_tarih_tam_btn = (Button) irs_tarih_dialog.findViewById(R.id.irs_tar_tamam_btn);
		final Button irs_tarih_btn = (Button) dialog_irs_ayrinti.findViewById(R.id.ir_tarih_btn);
		final DatePicker tarih_ = (DatePicker) irs_tarih_dialog.findViewById(R.id.irs_picker);

		irs_tarih_tam_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
				Calendar c = Calendar.getInstance();
				c.set(tarih_.getYear(), tarih_.getMonth(), tarih_.getDayOfMonth());

				String s = dateFormat.format(c.getTime());
				// The confirm button reads this value as DATE.
				irsaliye_tarihi = s.toString();
				irs_tarih_btn.setText(s.toString());
				irs_tarih_dialog.dismiss();

			}
		});

		irs_tarih_dialog.show();

	}

	/**
	 * Set only when a dashed entry is searched through urun_bul_barkod; cleared for undashed
	 * entries there.
	 */
	String esasli_stt = "", esasli_partino = "";

	/**
	 * Builds the order dialog, stores refno and ambar for the send step and clears the
	 * traceability list of the previous order.
	 */
	public void irs_ayrinti(final String refno, String ambar, String cariadi) {

		dialog_irs_ayrinti = new Dialog(urun_kontrol.this, R.style.FullHeightDialog);
		dialog_irs_ayrinti.setContentView(R.layout.urun_kontrol_dialog);
		dialog_irs_ayrinti.setTitle("İrsaliye İçeriği");

		final Button urun_bul_btn = (Button) dialog_irs_ayrinti.findViewById(R.id.urun_bul_btn);
		final Button kontrol_onay = (Button) dialog_irs_ayrinti.findViewById(R.id.onay_btn);
		final Button button = (Button) dialog_irs_ayrinti.findViewById(R.id.ekle_btn);
		final TextView cari_adi_tv = (TextView) dialog_irs_ayrinti.findViewById(R.id.dialog_cari_adi_tv);
		final Button irs_tarih_btn = (Button) dialog_irs_ayrinti.findViewById(R.id.ir_tarih_btn);

		final CheckBox cikart_ch = (CheckBox) dialog_irs_ayrinti.findViewById(R.id.cikar_check);
		final Button tamam_btn = (Button) dialog_irs_ayrinti.findViewById(R.id.ekle_btn);

		final EditText miktar_et = (EditText) dialog_irs_ayrinti.findViewById(R.id.miktar_et);

		final EditText belge_no = (EditText) dialog_irs_ayrinti.findViewById(R.id.belge_no_et);

		final AutoCompleteTextView urun_bilgi_et = (AutoCompleteTextView) dialog_irs_ayrinti.findViewById(R.id.urun_bilgi_et_1);
		final Spinner spinner = (Spinner) dialog_irs_ayrinti.findViewById(R.id.birim_sp);
		final Spinner ambar_sp = (Spinner) dialog_irs_ayrinti.findViewById(R.id.urun_dialog_ambar_sp);

		ust_ref = refno.toString();
		ambarnr = ambar.toString();

		izlenebilirlik_array.removeAll(izlenebilirlik_array);
		ambar_list(ambar.toString());

		cari_adi_tv.setText(cariadi.toString());

		miktar_et.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				miktar_et.setText("");

			}
		});

		cikart_ch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if (isChecked) {
					tamam_btn.setText("Çıkart");
				} else {
					tamam_btn.setText("Ekle");
				}
			}
		});

		irs_tarih_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				irs_tarih();

			}
		});
		// The date defaults to today, so DATE is set even if the picker is never opened.
		DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
		Calendar c = Calendar.getInstance();

		String s = dateFormat.format(c.getTime());

		irsaliye_tarihi = s.toString();

		irs_tarih_btn.setText(s.toString());

		kontrol_onay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				// Cleared first so a second press does not resend rows built by an earlier press.
				ust_array.removeAll(ust_array);
				satir_array.removeAll(satir_array);
				lot_satir_array.removeAll(lot_satir_array);

				// One guid is shared by the header, every line and every lot row so they belong to
				// one submission; guiditem ties each line to its own lot rows.
				final String guid = uuid().toString();

				JSONObject arr1 = new JSONObject();
				try {
					DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
					Calendar c = Calendar.getInstance();

					String saat = dateFormat.format(c.getTime());

					// Time packed into one integer: hour, minute and second in their own bit fields
					final int sastlogo = ((((c.getTime().getHours() * 65536) * 256) + (c.getTime().getMinutes() * 65536)) + (c.getTime()
							.getSeconds() * 256));

					arr1.put("ORDFICHEREF", refno.toString());
					arr1.put("GUID", guid.toString());
					arr1.put("TYPE", onay_tr.toString());
					arr1.put("DATE", irsaliye_tarihi.toString());
					arr1.put("TIME", Integer.valueOf(sastlogo).toString());
					arr1.put("AUTH_CODE", "A");
					arr1.put("FIRMNR", firma_kodu.toString());
					// DOC_NUMBER is sent only when a document number was typed.
					if (!belge_no.getText().toString().isEmpty()) {
						arr1.put("DOC_NUMBER", belge_no.getText().toString());
					}

					// SOURCE_WH comes from the first warehouse whose AMBAR name equals the spinner
					// text; with no match the key is left out.
					for (int k = 0; k < ambar_array.size(); k++) {
						if (ambar_sp.getSelectedItem().toString().equals(ambar_array.get(k).get("AMBAR").toString())) {

							arr1.put("SOURCE_WH", ambar_array.get(k).get("NR").toString());
							break;
						}
					}

				} catch (JSONException e) {

					e.printStackTrace();
				}

				ust_array.add(arr1.toString());
				try {
					for (int i = 0; i < irs_ayrinti_array.size(); i++) {

						final String guiditem = uuid();
						// Lines whose collected quantity is zero get no line row.
						if (Double.valueOf(irs_ayrinti_array.get(i).get("TOPLANAN").toString()) != 0) {
							JSONObject arr2 = new JSONObject();

							arr2.put("ORDER_REFERENCE", irs_ayrinti_array.get(i).get("LOGICALREF").toString());
							arr2.put("GUID", guid.toString());
							arr2.put("QUANTITY", irs_ayrinti_array.get(i).get("TOPLANAN").toString());
							arr2.put("DELVRY_CODE", irs_ayrinti_array.get(i).get("DELVRY_CODE").toString());
							arr2.put("UNIT_CONV1", irs_ayrinti_array.get(i).get("UNIT_CONV1").toString());
							arr2.put("UNIT_CONV2", irs_ayrinti_array.get(i).get("UNIT_CONV2").toString());
							arr2.put("GUIDLINE", guiditem.toString());

							satir_array.add(arr2.toString());
						}

						try {
							// Runs for every order line whatever its TOPLANAN, and adds every lot
							// row whose ITEMREF matches that line.
							for (int r = 0; r < irs_ayrinti_lot_array.size(); r++) {
								if (irs_ayrinti_array.get(i).get("ITEMREF").toString().equals(irs_ayrinti_lot_array.get(r).get("ITEMREF")
										.toString())) {
									JSONObject arr2 = new JSONObject();

									arr2.put("SL_CODE", irs_ayrinti_lot_array.get(r).get("SLCODE").toString());
									arr2.put("SL_TYPE", irs_ayrinti_lot_array.get(r).get("SLTYPE").toString());

									arr2.put("IOCODE", irs_ayrinti_lot_array.get(r).get("IOCODE").toString());
									arr2.put("UNIT_CODE", irs_ayrinti_lot_array.get(r).get("UNITCODE").toString());
									arr2.put("QUANTITY", irs_ayrinti_lot_array.get(r).get("QUANTITY").toString());
									arr2.put("MU_QUANTITY", irs_ayrinti_lot_array.get(r).get("QUANTITY").toString());
									arr2.put("REM_QUANTITY", irs_ayrinti_lot_array.get(r).get("QUANTITY").toString());
									arr2.put("LU_REM_QUANTITY", irs_ayrinti_lot_array.get(r).get("QUANTITY").toString());
									arr2.put("SOURCE_SLT_REFERENCE", irs_ayrinti_lot_array.get(r).get("INSLTRANSREF").toString());
									arr2.put("SOURCE_MT_REFERENCE", irs_ayrinti_lot_array.get(r).get("INTRANSREF").toString());
									arr2.put("UNIT_CONV1",
											urun_kontrol.UINFO1_VT(irs_ayrinti_array.get(i).get("CODE").toString(), irs_ayrinti_array.get(i)
													.get("BIRIM").toString(), firma_kodu.toString()));
									arr2.put("UNIT_CONV2",
											urun_kontrol.UINFO2_VT(irs_ayrinti_array.get(i).get("CODE").toString(), irs_ayrinti_array.get(i)
													.get("BIRIM").toString(), firma_kodu.toString()));
									arr2.put("GUID", guid.toString());
									arr2.put("GUIDLINE", guiditem.toString());

									lot_satir_array.add(arr2.toString());

								}

							}

						} catch (JSONException e) {

							e.printStackTrace();
						}

					}

				} catch (JSONException e) {

					e.printStackTrace();
				}

				new WCF_urun_onay().execute(ust_ref);
			}
		});

		dialog_irs_ayrinti.show();

		// Backed by stok_urun_adi_array, which the focus listener empties.
		ArrayAdapter<String> adapterurunadi = new ArrayAdapter<String>(this, R.layout.spinner_item, R.id.item, stok_urun_adi_array);

		urun_bilgi_et.setThreshold(1);
		urun_bilgi_et.setAdapter(adapterurunadi);

		urun_bilgi_et.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				sayim_insert_barcode(urun_bilgi_et.getText().toString());

				// Returning false leaves the long click unconsumed, so default handling still
				// runs.
				return false;
			}
		});

		urun_bilgi_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus drops the old text and the previous search results.
				if (hasFocus) {

					urun_bilgi_et.setText("");
					stok_array.removeAll(stok_array);
					stok_urun_adi_array.removeAll(stok_urun_adi_array);

				}
			}
		});

		urun_bul_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (urun_bilgi_et.getText().toString().equals("")) {

					Toast menu_toast = Toast.makeText(getApplicationContext(), "Aranacak kriter bulunamadı.", Toast.LENGTH_LONG);
					menu_toast.show();

				} else {
					birim_barcode_kontrol = 0;
					// With ON_OFF() equal to "0" the code is looked up by urun_bul_barkod;
					// otherwise the on_malzeme_barcode task is started with it.
					if (urun_kontrol.ON_OFF().toString().equals("0")) {

						if (urun_kontrol.ESASLI().toString().equals("1")) {

							if (urun_bilgi_et.getText().toString().contains("-")) {

								String[] urunbilgistrarry = new String(urun_bilgi_et.getText().toString()).split("-");

								// A dashed entry is read as code-party-ddMMyy, e.g.
								// "ABC-P12-150324" gives barcode "ABC", esasli_partino "P12" and
								// esasli_stt "15.03.2024". It needs at least three parts and a
								// third part of six or more characters, or split/substring throws.
								esasli_stt = urunbilgistrarry[2].toString().substring(0, 2) + "."
										+ urunbilgistrarry[2].toString().substring(2, 4) + ".20"
										+ urunbilgistrarry[2].toString().substring(4, 6);

								esasli_partino = urunbilgistrarry[1].toString();
								urun_bul_barkod(urunbilgistrarry[0].toString());

							} else {

								esasli_stt = "";
								esasli_partino = "";
								urun_bul_barkod(urun_bilgi_et.getText().toString());

							}

						}

						else {
							urun_bul_barkod(urun_bilgi_et.getText().toString());

						}

					} else {

						if (urun_kontrol.ESASLI().toString().equals("1")) {

							if (urun_bilgi_et.getText().toString().contains("-")) {

								String[] urunbilgistrarry = new String(urun_bilgi_et.getText().toString()).split("-");
								// Only the part before the first dash is sent; esasli_stt and
								// esasli_partino are not changed on this path.
								new on_malzeme_barcode().execute(urunbilgistrarry[0].toString());
							} else {

								new on_malzeme_barcode().execute(urun_bilgi_et.getText().toString());

							}

						}

						else {
							new on_malzeme_barcode().execute(urun_bilgi_et.getText().toString());

						}

					}
					// Safe to clear here: the lookups above were already given the text.
					urun_bilgi_et.setText("");
				}

				// The keyboard is hidden even when the search was refused.
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(urun_bilgi_et.getWindowToken(), 0);

			}
		});

		final EditText text = (EditText) dialog_irs_ayrinti.findViewById(R.id.tes_kodu_et);

		tamam_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Needs a prior successful search: stok_array.get(0) throws when stok_array is
				// empty.
				int kont = 0;

				for (int i = 0; i < irs_ayrinti_array.size(); i++) {
					if (stok_array.get(0).get("CODE").toString().equals(irs_ayrinti_array.get(i).get("CODE").toString())) {
						kont = 1;
						// Lot-tracked lines do not break, so every matching line opens lot entry;
						// an untracked match adds once and stops.
						if (irs_ayrinti_array.get(i).get("TRACKTYPE").toString().equals("1")) {
							Lot_girisi(irs_ayrinti_array.get(i).get("ITEMREF").toString(), 1);
						} else if (irs_ayrinti_array.get(i).get("TRACKTYPE").toString().equals("0")) {
							hizli_ekle("0", "");
							break;
						}
					}
				}
				// No order line has the searched code: a message is shown and a sound is played.
				if (kont == 0) {

					Toast menu_toast = Toast.makeText(getApplicationContext(), "Girdiğiniz ürün sipariş listesinde yok.", Toast.LENGTH_LONG);
					menu_toast.show();
                    MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.notnot);
                    mp.start();
				}
			}
		});

		irs_ayrinti_listview = (ListView) dialog_irs_ayrinti.findViewById(R.id.sip_list);
		irs_ayrinti_listview.setClipToPadding(false);

		irs_ayrinti_item = new irs_ayrinti_adapter(getApplicationContext());
		irs_ayrinti_listview.setAdapter(irs_ayrinti_item);

		urun_bilgi_et.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Key-down of the enter or D-pad center key starts the search
				if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
					switch (keyCode) {
						case KeyEvent.KEYCODE_DPAD_CENTER:
						case KeyEvent.KEYCODE_ENTER:

						{

							birim_barcode_kontrol = 0;
							if (urun_kontrol.ON_OFF().toString().equals("0")) {

								if (urun_kontrol.ESASLI().toString().equals("1")) {

									if (urun_bilgi_et.getText().toString().contains("-")) {

										String[] urunbilgistrarry = new String(urun_bilgi_et.getText().toString()).split("-");

										// Same code-party-ddMMyy parsing as the search button;
										// keep both in step.
										esasli_stt = urunbilgistrarry[2].toString().substring(0, 2) + "."
												+ urunbilgistrarry[2].toString().substring(2, 4) + ".20"
												+ urunbilgistrarry[2].toString().substring(4, 6);

										esasli_partino = urunbilgistrarry[1].toString();
										urun_bul_barkod(urunbilgistrarry[0].toString());

									} else {

										esasli_stt = "";
										esasli_partino = "";
										urun_bul_barkod(urun_bilgi_et.getText().toString());

									}

								}

								else {
									urun_bul_barkod(urun_bilgi_et.getText().toString());

								}

							} else {

								if (urun_kontrol.ESASLI().toString().equals("1")) {

									if (urun_bilgi_et.getText().toString().contains("-")) {

										String[] urunbilgistrarry = new String(urun_bilgi_et.getText().toString()).split("-");
										new on_malzeme_barcode().execute(urunbilgistrarry[0].toString());
									} else {

										new on_malzeme_barcode().execute(urun_bilgi_et.getText().toString());

									}

								}

								else {
									new on_malzeme_barcode().execute(urun_bilgi_et.getText().toString());

								}

							}
							urun_bilgi_et.setText("");
							// Consuming the key keeps the enter press from reaching the field;
							// key-up events return false.
							return true;
						}
						default:
							break;
					}
				}
				return false;
			}
		});

	}

	private ListView irs_ayrinti_listview;
	private irs_ayrinti_adapter irs_ayrinti_item;

	ArrayList<HashMap<String, Object>> irs_ayrinti_array = new ArrayList<HashMap<String, Object>>();

	ArrayList<HashMap<String, Object>> irs_ayrinti_lot_array = new ArrayList<HashMap<String, Object>>();

	/**
	 * Each list holds JSON strings: ust_array the header, satir_array the line rows,
	 * lot_satir_array the lot rows.
	 */
	ArrayList<String> ust_array = new ArrayList<String>();
	ArrayList<String> satir_array = new ArrayList<String>();
	ArrayList<String> lot_satir_array = new ArrayList<String>();

	ArrayList<HashMap<String, Object>> ambar_array = new ArrayList<HashMap<String, Object>>();
	ArrayList<HashMap<String, Object>> stok_array = new ArrayList<HashMap<String, Object>>();
	ArrayList<String> stok_urun_adi_array = new ArrayList<String>();

	ArrayList<HashMap<String, Object>> izlenebilirlik_array = new ArrayList<HashMap<String, Object>>();

}
