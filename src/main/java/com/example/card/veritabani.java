/*
 * Defines and owns the app's local SQLite schema through Android's SQLiteOpenHelper, using the
 * file name in veritabani_adi at the version in surum. The framework calls onCreate once, when the
 * file does not yet exist, to build every table. It calls onUpgrade when an existing file has a
 * lower stored version. onUpgrade drops the tables and rebuilds them through onCreate, so any
 * version bump erases all stored rows. Nearly every column is TEXT, so numbers and dates come back
 * as strings and compare as strings in SQL.
 */
package com.example.card;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class veritabani extends SQLiteOpenHelper {

    /**
     * Passed to the superclass as the database file name; changing it makes the helper open a new,
     * empty file and leaves the old file on disk.
     */
    static  String veritabani_adi="CARD_1";
    /**
     * Raising this number makes existing installs run onUpgrade and lose all data. Lowering it
     * below an installed version hits SQLiteOpenHelper's default onDowngrade, which throws.
     */
    static int surum=2;

    /**
     * Opens nothing here; the file is created or upgraded on the first getReadableDatabase or
     * getWritableDatabase call. The null factory selects the default cursor.
     */
    public veritabani(Context context)  {
        super(context,veritabani_adi,null,surum);
    }

    /**
     * SQLiteOpenHelper runs this inside a transaction, so if any CREATE statement fails, none of
     * the tables are kept.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        // No key or unique constraint is declared, so inserting again adds another row rather than
        // replacing the existing one.
        sqLiteDatabase.execSQL("CREATE TABLE AYARLAR " +//////////TABLO AYARLAR EKPARAMETRELERİ
                "(CARD1WHERE TEXT,CARD2WHERE TEXT,SERVER TEXT,FRMCODE TEXT,FRMNAME TEXT,LOGO_DB TEXT," +
                "SYSTEM_DB TEXT  ,SYSTEM TEXT,KISAYOL TEXT,LOGO_FRM_DB TEXT,USER_REF TEXT ,HK_KODU TEXT," +
                "HB_KODU TEXT,FIS_ONERI TEXT,MODUL_CARI TEXT,MODUL_SIPARIS TEXT,MODUL_ALIM TEXT," +
                "MODUL_SATIS TEXT,MODUL_RAPOR TEXT,MODUL_DEPO TEXT, MODUL_URETIM TEXT,CEK_GIRIS TEXT," +
                "FRM_LOGO TEXT,URUN_KONT_ON_OFF TEXT , FIYAT_VADE TEXT, FIYAT_CARI_CODE TEXT, SIPARIS_DURUM TEXT, ISLEMLER_FIYAT_DEGISTIR TEXT,"+
                "ISLEM_ONLINE TEXT ,FIYAT_TABLO_KONTROL TEXT,INDIRIM_KONTROL TEXT,MODUL_TAHSILAT TEXT)");

        // GECICI_GIRIS below is created with exactly the same three columns as GIRIS.
        sqLiteDatabase.execSQL("CREATE TABLE GIRIS (KADI TEXT,PASS TEXT,DURUM TEXT)");//KULLANICI GİRİŞ

        sqLiteDatabase.execSQL("CREATE TABLE GECICI_GIRIS (KADI TEXT,PASS TEXT,DURUM TEXT)");


        // ID INTEGER PRIMARY KEY aliases the rowid, so an insert without ID gets one more than the
        // current largest, e.g. 6 after 5. FIYAT is TEXT, so ORDER BY FIYAT puts "10" before "9".
        sqLiteDatabase.execSQL("CREATE TABLE STOKLAR " +//////////TABLO STOKLAR PARAMETERLERİ
                "(ID INTEGER PRIMARY KEY ," +
                "LOGICALREF INTEGER ," +
                "BARCODE TEXT," +
                "CODE TEXT," +
                 "NAME TEXT," +
                "FIYAT TEXT," +
                "KDV TEXT," +
                 "ANABIRIM TEXT," +
                "BARCODEBIRIMI TEXT," +
                "TRACKTYPE TEXT," +
                "FRMNO TEXT," +
                "  WBARCODESHIFT TEXT ," +
                "STOKDURUMU  TEXT )");

        // The trailing numbers give each column's index in a SELECT * cursor, because SQLite
        // returns columns in declaration order, e.g. getString(2) reads DEFINITION_. Adding a
        // column anywhere but the end shifts these indexes.
        sqLiteDatabase.execSQL("CREATE TABLE CARILER "+////////////TABLO CARILER PARAMETERLERİ
                "(LOGICALREF INTEGER," +//0
                "CODE TEXT," +//1
                "DEFINITION_ TEXT," +//2
                "SPECODE TEXT," +//3
                "SPECODE3 TEXT," +//4
                "ADDR1 TEXT," +//5
                "ADDR2 TEXT," +//6
                "TELNRS1 TEXT," +//7
                "CITY TEXT," +//8
                "TAXOFFICE TEXT," +//9
                "TAXNR TEXT," +//10
                "TCKNO TEXT," +//11
                "FAXNR TEXT," +//12
                "PAYMENTREF TEXT," +//13
                "FRMNO TEXT," +//14
                "ACCEPTEINV TEXT," +//15
                "EMAILADDR TEXT," +//16
                "DUEDATELIMIT TEXT ," +//17
                "DUEDATETRACK TEXT," +//18
                "DUEDATECOUNT TEXT," +//19
                "VADE TEXT,"+//20
                "BAKIYE TEXT)");//21

        // None of the columns is a key, so the same AMBAR and NR pair can be stored more than
        // once.
        sqLiteDatabase.execSQL("CREATE TABLE AMBARLAR (AMBAR TEXT,NR TEXT,DIVISNR TEXT,FRMNO TEXT)");/////TABLO AMBARLAR PARAMETERLERİ

        // Every column, ID included, is TEXT with no key, so lookups by ID compare strings.
        sqLiteDatabase.execSQL("CREATE TABLE USER "+/////TABLO USER PARAMETERLERİ
                "(ID TEXT," +
                "NAME TEXT," +
                "PASSWORD TEXT," +
                "REFERANS TEXT," +
                "AUTHORITY TEXT," +
                "AMBARNR TEXT," +
                "SALESMANCODE TEXT," +
                "ISYERI TEXT," +
                "SON_ALIS TEXT , " +
                "ISYERI_NR TEXT , " +
                "KDV_DH TEXT , " +
                "FRM_KOD TEXT )" );

        sqLiteDatabase.execSQL("CREATE TABLE ISYERI (NR TEXT,NAME TEXT ,FRMNO TEXT)");/*******TABLO ISYERI PARAMETERLERİ ***********************************************************/
        // ID here is a rowid alias again; ITEMREF is TEXT, so it matches an integer only through
        // SQLite's affinity conversion.
        sqLiteDatabase.execSQL("CREATE TABLE BIRIMLER " + /****************TABLO BIRIMLER PARAMETERLERİ***************************************************************/
                "(ID INTEGER PRIMARY KEY ," +
                "ITEMREF TEXT," +
                "CODE TEXT," +
                "BIRIM TEXT," +
                "UINFO1 TEXT," +
                "UINFO2 TEXT," +
                "FIYAT TEXT," +
                "KDV TEXT," +
                "CURRENCY TEXT," +
                "FRMNO TEXT)");


        // The date and time columns are TEXT, so ordering by them is chronological only when the
        // stored format puts the year first.
        sqLiteDatabase.execSQL("CREATE TABLE SAYIM" +//#### TABLO SAYIM PARAMETERLERİ ####
                " (ID INTEGER PRIMARY KEY," +
                "AMBAR TEXT," +
                "BIRIM TEXT," +
                "MIKTAR TEXT," +
                "URUN_CODE TEXT," +
                "TARIH TEXT," +
                "NAME TEXT," +
                "K_TARIH TEXT," +
                "K_SAAT TEXT," +
                "STATUS TEXT," +
                "SERILOT TEXT," +
                "SERILOTKONTOL TEXT," +
                "SKT TEXT," +
                "STOK_YERI TEXT," +
                "BARCODE TEXT)");


        // ID is a rowid alias, so it is filled automatically when omitted; UUID is a separate,
        // unconstrained TEXT column.
        sqLiteDatabase.execSQL("CREATE TABLE A_TRANS "+////TABLO A_TRANS PARAMETERLERİ
                "(ID INTEGER PRIMARY KEY," +
                "AMBAR_A TEXT," +
                "AMBAR_B TEXT," +
                "BIRIM TEXT," +
                "MIKTAR TEXT," +
                "URUN_CODE TEXT," +
                "TARIH TEXT," +
                "NAME TEXT," +
                "K_TARIH TEXT," +
                "K_SAAT TEXT," +
                "STATUS TEXT," +
                "UUID TEXT," +
                "ITEMREF TEXT," +
                "ACIKLAMA TEXT)");

        // LOGICALREF is TEXT here, while CARILER declares it INTEGER.
        sqLiteDatabase.execSQL("CREATE TABLE VADELER" +
                " (LOGICALREF TEXT," +
                "CODE TEXT," +
                "DEFINITION_ TEXT," +
                "FRMNO TEXT)");


        // Nothing stops two rows from holding the same CODE and BARCODE pair.
        sqLiteDatabase.execSQL("CREATE TABLE BARCODE" +//#### TABLO BARCODE PARAMETERLERİ ####
                " (ID INTEGER PRIMARY KEY," +
                "CODE TEXT," +
                "BARCODE TEXT," +
                "BIRIM TEXT," +
                "STATUS TEXT)");

        // ID is plain TEXT with no key, so duplicate IDs are accepted.
        sqLiteDatabase.execSQL("CREATE TABLE UST_BILGISI" +////TABLO UST_BILGISI PARAMETERLERİ
                "(VADE TEXT," +
                "ID TEXT," +
                "MODUL TEXT," +
                "FISTIPI TEXT," +
                "FISNO TEXT," +
                "FISTARIHI TEXT," +
                "AMBAR TEXT," +
                "ISYERI TEXT," +
                "FIRMACODE TEXT," +
                "ACIKLAMA TEXT, " +
                "DURUM TEXT," +
                "UST_ACIKLAMA TEXT,"+
                "EFATURAKONTROL TEXT,"+
                "GONDERIM_SEKLI TEXT,"+
                "SHIPLOC_CODE TEXT,"+
                "SPECODE TEXT,"+
                "DOC_TRACK_NR TEXT," +
                "STATUS TEXT)");

        // No foreign key is declared, so deleting rows from UST_BILGISI leaves matching rows here
        // untouched.
        sqLiteDatabase.execSQL("CREATE TABLE SATIR_BILGISI" +////TABLO SATIR_BILGISI PARAMETERLERİ
                "(ID_REF TEXT ," +
                "MODUL TEXT," +
                "FISTIPI TEXT," +
                "FISNO TEXT," +
                "FISTARIHI TEXT," +
                "AMBAR TEXT," +
                "URUNCODE TEXT," +
                "SEVK_TAR TEXT, " +
                "BIRIMFIYAT TEXT," +
                "MIKTAR TEXT," +
                "BIRIM TEXT," +
                "TOPLAM TEXT," +
                "KDV TEXT," +
                "DURUM TEXT," +
                "ACIKLAMA TEXT)");/**TABLO DETAY BİLİGLERİ**/


        // All columns are TEXT with no key, so any counting or matching on TOPLANAN or SAY happens
        // as strings unless cast.
        sqLiteDatabase.execSQL("CREATE TABLE URUN_KONTROL_TEMP"+/////////TABLO URUN_KONTROL_TEMP PARAMETERLERİ
                " (UST_REF TEXT,"+
                "LOGICALREF TEXT,"+
                "TOPLANAN TEXT,"+
                "TRACKTYPE  TEXT,"+
                "LOCTRACKING TEXT ,"+
                "DELVRY_CODE TEXT ,"+
                "ITEMREF  TEXT,"+
                "PRODUCERCODE  TEXT,"+
                "STOKDURUMU  TEXT," +
                "UNIT_CONV1  TEXT," +
                "UNIT_CONV2  TEXT,SAY  TEXT)");

        // Declares no key, so identical lot rows can accumulate until they are deleted explicitly.
        sqLiteDatabase.execSQL("CREATE TABLE URUN_KONTROL_LOT_TEMP"+//TABLO URUN_KONTROL_LOT_TEMP PARAMETERLERİ
                " (UST_REF TEXT,"+
                "ITEMREF TEXT,"+
                "SLTYPE TEXT,"+
                "SLCODE TEXT,"+
                "UNITCODE TEXT,"+
                "IOCODE  TEXT,"+
                "MIKTAR  TEXT,"+
                "INSLTRANSREF TEXT,"+
                "INTRANSREF TEXT,"+
                "UINFO1  TEXT,"+
                "UINFO2  TEXT)");
        // ITEMREF and FRMNO have INTEGER affinity, so integer-looking text is stored as a number,
        // e.g. '001' is read back as 1, unlike the TEXT FRMNO in other tables.
        sqLiteDatabase.execSQL("CREATE TABLE SERILOT" +////TABLO SERILOT PARAMETERLERİ
                "(ID INTEGER PRIMARY KEY ," +
                "CODE TEXT," +
                "SERILOT TEXT," +
                "SN_REF TEXT," +
                "TRACKTYPE TEXT," +
                "ITEMREF INTEGER," +
                "FRMNO INTEGER" +
                ")");

        // RATES1 and RATES2 are TEXT, so rate arithmetic in SQL needs a CAST to avoid string
        // handling.
        sqLiteDatabase.execSQL("CREATE TABLE DOVIZ_KURLARI "+////TABLO DOVIZ PARAMETERLERİ
                "(ID INTEGER PRIMARY KEY ," +
                "CRTYPE  TEXT," +
                "LREF TEXT," +
                "RATES1 TEXT," +
                "RATES2 TEXT," +
                "EDATE TEXT)");
        // REF is the rowid alias here, not ID, so the automatically assigned key is read from REF.
        sqLiteDatabase.execSQL("CREATE TABLE ODEME "+////TABLO ODEME PARAMETERLERİ
                "(REF INTEGER PRIMARY KEY ," +
                "CARDREF TEXT," +
                "DATE TEXT," +
                "MODULENR TEXT," +
                "TRCODE TEXT," +
                "PROCDATE TEXT," +
                "REPORTRATE TEXT," +
                "MODIFIED TEXT," +
                "DISCOUNT_DUEDATE TEXT," +
                "TOTAL TEXT," +
                "ODEMETIPI TEXT," +
                "PAY_NO TEXT," +
                "PAYMENT_TYPE TEXT," +
                "CASHACC_CODE TEXT," +
                "BANKACC_CODE TEXT," +
                "NET_TOTAL TEXT," +
                "GUID TEXT)");
        // PRIORITY is TEXT, so ORDER BY PRIORITY sorts "10" before "2".
        sqLiteDatabase.execSQL("CREATE TABLE FIYATLAR "+////TABLO FIYATLAR PARAMETERLERİ
                "(ID INTEGER PRIMARY KEY ," +
                "LOGICALREF  TEXT," +
                "CARDREF TEXT," +
                "PRICE TEXT," +
                "CLSPECODE3 TEXT," +
                "PRIORITY TEXT," +
                "CLIENTCODE TEXT," +
                "FRMNO TEXT)");
        // ORAN is TEXT, so it is compared and sorted as a string unless cast.
        sqLiteDatabase.execSQL("CREATE TABLE INDIRIMLER"+//TABLO INDIRIMLER PARAMETERLERİ
                "(ID INTEGER PRIMARY KEY ," +
                "MKODU  TEXT," +
                "CKODU TEXT," +
                "ORAN TEXT," +
                "TUR TEXT)");

        // Both FIYAT and NFIYAT are TEXT, so comparing them in SQL compares strings.
        sqLiteDatabase.execSQL("CREATE TABLE KOSUL"+//TABLO KOSUL PARAMETERLERİ
                " (ID INTEGER PRIMARY KEY ," +
                "CKODU TEXT," +
                "MKODU TEXT," +
                "FIYAT TEXT," +
                "NFIYAT TEXT)");


    }

    /**
     * Ignores oldVersion and newVersion, so every upgrade path wipes and rebuilds the same way.
     * Like onCreate, it runs inside the framework's transaction.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // IF EXISTS lets each drop succeed even when a table is absent from the current file; no
        // foreign keys exist, so the drop order is not significant.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS AYARLAR");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS GIRIS");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS GECICI_GIRIS");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS STOKLAR");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS CARILER");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS AMBARLAR");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS ISYERI");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS ISLEM");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS BIRIMLER");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS USER");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS SAYIM");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS A_TRANS");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS VADELER");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS BARCODE");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS UST_BILGISI");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS SATIR_BILGISI");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS URUN_KONTROL_TEMP");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS URUN_KONTROL_LOT_TEMP");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS SERILOT");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS DOVIZ_KURLARI");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS ODEME");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS FIYATLAR");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS INDIRIMLER");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS KOSUL");
        // Must follow the drops, because onCreate uses plain CREATE TABLE, which fails on any
        // table that still exists.
        onCreate(sqLiteDatabase);

    }

}
