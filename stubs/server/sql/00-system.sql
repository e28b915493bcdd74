-- Stand-in for the ERP server (LogoTransferService, /table.asp and the SQL Server behind them):
-- the system database, i.e. the app's own tables on the server. Every database name the app
-- sends ([SYSDB].[dbo].X, LOGO_WCF.dbo.X, [dbo].X, X) resolves to the one database of the stand-in.
-- ErpServer runs the *.sql files of this folder in name order at start; it sets SETTINGS.SERVER.

-- Version check of MainActivity (wcf_surum_kontrol*): VERSION equal to the app's surum = no update.
CREATE TABLE T_VERSION (
    VERSION VARCHAR(20)
);
INSERT INTO T_VERSION (VERSION) VALUES ('05-06-2016');

-- Users kept by kullaniciekle through /table.asp (select *, DELETE by LOGICALREF, INSERT of
-- NAME, PASSWORD, REFERANS, AUTHORITY). REFERANS is a reference code of LG_001_CLCARD.SPECODE.
CREATE TABLE ANDROID_USER (
    LOGICALREF INT IDENTITY(1,1) PRIMARY KEY,
    NAME VARCHAR(50),
    PASSWORD VARCHAR(50),
    REFERANS VARCHAR(50),
    AUTHORITY INT
);
INSERT INTO ANDROID_USER (NAME, PASSWORD, REFERANS, AUTHORITY) VALUES
    ('admin', '1234', 'S01', 1),
    ('user', '1234', 'S02', 0);

-- The users as the login reads them (MainActivity wcf_user_select → local USER). The columns
-- ANDROID_USER lacks are the same for every user: warehouse 0, workplace 0, no price filter
-- (ISYERI_NR is spliced into ayarlar_menu's price SQL, so it is an SQL fragment: empty), firm 001.
-- SALESMANCODE is 2 characters (cardsj_tahsilat matches it with RIGHT(cash register code, 2)).
CREATE VIEW USR AS
SELECT LOGICALREF, NAME, PASSWORD, REFERANS, AUTHORITY,
       0 AS AMBARNR,
       RIGHT(REFERANS, 2) AS SALESMANCODE,
       0 AS ISYERI,
       '0' AS SON_ALIS,
       '' AS ISYERI_NR,
       '0' AS KDV_DH,
       '001' AS FRM_KOD
FROM ANDROID_USER;

-- The firm's settings, fetched by PIN (sistem_ayarlari_class → local AYARLAR): exactly the columns
-- the app reads. KOSUL1 (CARD1WHERE) follows "WHERE" on LG_001_CLCARD (aliases card and CLCARD),
-- KOSUL2 (CARD2WHERE) is followed by the quoted user number in cardsj: a user without authority sees the
-- customers whose SPECODE ends with it. SYSTEM 1 = the ERP's objects
-- methods (CreateOrderSlip, CreateDispatchFromOrders). FRM_LOGO is a base64 PNG (1x1 here). URUN_KONT_ON_OFF 0: products are
-- looked up in the local copy (the count screen looks up nothing otherwise).
CREATE TABLE SETTINGS (
    FRMPIN VARCHAR(20),
    SERVER VARCHAR(100),
    KOSUL1 VARCHAR(1000),
    KOSUL2 VARCHAR(1000),
    FRMCODE VARCHAR(3),
    FRMNAME VARCHAR(100),
    LOGO_DB VARCHAR(50),
    SYSTEM_DB VARCHAR(50),
    SYSTEM VARCHAR(5),
    LOGO_FRM_DB VARCHAR(50),
    USER_REF VARCHAR(10),
    HK_KODU VARCHAR(30),
    HB_KODU VARCHAR(30),
    FIS_ONERI VARCHAR(5),
    MODUL_CARI VARCHAR(5),
    MODUL_SIPARIS VARCHAR(5),
    MODUL_ALIM VARCHAR(5),
    MODUL_SATIS VARCHAR(5),
    MODUL_RAPOR VARCHAR(5),
    MODUL_DEPO VARCHAR(5),
    MODUL_URETIM VARCHAR(5),
    CEK_GIRIS VARCHAR(5),
    FRM_LOGO VARCHAR(MAX),
    URUN_KONT_ON_OFF VARCHAR(5),
    FIYAT_VADE VARCHAR(5),
    FIYAT_CARI_CODE VARCHAR(5),
    SIPARIS_DURUM VARCHAR(5),
    ISLEM_ONLINE VARCHAR(5),
    ISLEMLER_FIYAT_DEGISTIR VARCHAR(5),
    FIYAT_TABLO_KONTROL VARCHAR(5),
    INDIRIM_KONTROL VARCHAR(5),
    MODUL_TAHSILAT VARCHAR(5)
);
INSERT INTO SETTINGS (FRMPIN, SERVER, KOSUL1, KOSUL2, FRMCODE, FRMNAME, LOGO_DB, SYSTEM_DB, SYSTEM,
    LOGO_FRM_DB, USER_REF, HK_KODU, HB_KODU, FIS_ONERI, MODUL_CARI, MODUL_SIPARIS, MODUL_ALIM,
    MODUL_SATIS, MODUL_RAPOR, MODUL_DEPO, MODUL_URETIM, CEK_GIRIS, FRM_LOGO, URUN_KONT_ON_OFF,
    FIYAT_VADE, FIYAT_CARI_CODE, SIPARIS_DURUM, ISLEM_ONLINE, ISLEMLER_FIYAT_DEGISTIR,
    FIYAT_TABLO_KONTROL, INDIRIM_KONTROL, MODUL_TAHSILAT)
VALUES ('1234', '', 'ACTIVE=0', 'CLCARD.SPECODE LIKE ''%'' +', '001', 'Demo Gıda Ltd. Şti.', 'LOGODB', 'SYSDB', '1',
    'LOGODB', '1', '100.01', '102.01', '0', '1', '1', '1',
    '1', '1', '1', '1', '1',
    'iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==', '0',
    '0', '0', '0', '1', '1',
    '1', '1', '1');

-- Stock counts sent by ayarlar_menu (sayim_aktar); the app sends every value as text
-- (DATE and S_DATE dd.MM.yyyy, S_TIME dd.MM.yyyy HH:mm:ss), kept as sent.
CREATE TABLE ENUMERATION (
    LOGICALREF INT IDENTITY(1,1) PRIMARY KEY,
    WAREHOUSE_NR VARCHAR(10),
    UNIT VARCHAR(20),
    QUANTITY VARCHAR(30),
    MASTER_CODE VARCHAR(50),
    [DATE] VARCHAR(30),
    S_DATE VARCHAR(30),
    S_TIME VARCHAR(30),
    BARCODE VARCHAR(50),
    USERREF VARCHAR(10)
);

-- Barcodes sent by ayarlar_menu (barcode_aktar).
CREATE TABLE BARCODE (
    LOGICALREF INT IDENTITY(1,1) PRIMARY KEY,
    CODE VARCHAR(50),
    BARCODE VARCHAR(50),
    BIRIM VARCHAR(20)
);

-- Documents received by the SQL variants of the Create… methods; ayarlar_menu's Status_Control
-- reads IMPORT_STATUS by GUID (1 = transferred, 0 = waiting, -1 = failed).
CREATE TABLE INVOICE (
    LOGICALREF INT IDENTITY(1,1) PRIMARY KEY,
    GUID VARCHAR(100),
    NUMBER VARCHAR(50),
    [DATE] DATETIME,
    IMPORT_STATUS INT
);

-- Traceability records (urun_kontrol, izlenebilirlik*). SKT is text (read with CONVERT(datetime, SKT, 104)).
CREATE TABLE IZLENEBILIRLIK (
    LOGICALREF INT IDENTITY(1,1) PRIMARY KEY,
    IRSREF INT,
    SIPREF INT,
    ITEMREF INT,
    MIKTAR FLOAT,
    BIRIM VARCHAR(20),
    PARTINO VARCHAR(50),
    SKT VARCHAR(20),
    URUNSICAKLIK VARCHAR(20),
    ARACSICAKLIK VARCHAR(20),
    ARACPLAKA VARCHAR(20),
    USERREF INT,
    KAYITTARIHI DATETIME,
    DURUM INT,
    ACIKLAMA VARCHAR(250)
);
