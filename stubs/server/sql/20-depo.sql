-- Stand-in for the ERP server (LogoTransferService, /table.asp and the SQL Server behind them):
-- the ERP's objects of the warehouse screens (ambar_transfer, ambar_kontrol) for firm 001, period 01.
-- Warehouse transfer slips: STFICHE TRCODE 25 (STATUS 1 = what ambar_kontrol lists for the source
-- warehouse SOURCEINDEX), each line an output STLINE (IOCODE 3, read by ambar_kontrol) and an input
-- STLINE (IOCODE 2) to DESTINDEX. CreateWarehouseTransfer (ErpServer) writes slips of the same form,
-- and lot lines to SLTRANS; the lots ambar_transfer picks are those of 10-firm-001.sql (M004 in
-- warehouse 0). Rows 9000-9999.

-- Stock slips of every kind (dispatches TRCODE 8/3/1, transfers 25): the one definition of this table.
-- Seed rows take explicit LOGICALREF values in their file's range, the Create… handlers the next free one.
CREATE TABLE LG_001_01_STFICHE (
    LOGICALREF INT IDENTITY(1,1) PRIMARY KEY,
    GUID VARCHAR(100),
    FICHENO VARCHAR(17),
    DOCODE VARCHAR(33),
    DATE_ DATETIME,
    FTIME INT,
    TRCODE SMALLINT,
    STATUS SMALLINT DEFAULT 1,
    CLIENTREF INT DEFAULT 0,
    SOURCEINDEX SMALLINT DEFAULT 0,
    DESTINDEX SMALLINT DEFAULT 0,
    INVOICEREF INT DEFAULT 0,
    CANCELLED SMALLINT DEFAULT 0
);

-- Yesterday's transfer from Merkez Ambar (0) to Sevkiyat Ambarı (1): 6 Ayçiçek Yağı, 2 Koli Makarna.
-- And one from Sevkiyat Ambarı (1) back to Merkez Ambar, which warehouse 0's check does not list.
INSERT INTO LG_001_01_STFICHE (LOGICALREF, GUID, FICHENO, DATE_, FTIME, TRCODE, STATUS, SOURCEINDEX, DESTINDEX,
    CANCELLED) VALUES
    (9000, '9c0e1a52-0000-4000-8000-000000009000', 'AT009000', DATEADD(DAY, -1, CURRENT_DATE), 0, 25, 1, 0, 1, 0),
    (9001, '9c0e1a52-0000-4000-8000-000000009001', 'AT009001', DATEADD(DAY, -1, CURRENT_DATE), 0, 25, 1, 1, 0, 0);
INSERT INTO LG_001_01_STLINE (LOGICALREF, STOCKREF, LINETYPE, TRCODE, IOCODE, DATE_, STFICHEREF, SOURCEINDEX,
    DESTINDEX, AMOUNT, UOMREF, UINFO1, UINFO2, LINEEXP, CANCELLED) VALUES
    (9000, 1, 0, 25, 3, DATEADD(DAY, -1, CURRENT_DATE), 9000, 0, 1, 6, 11, 1, 1, '', 0),
    (9001, 1, 0, 25, 2, DATEADD(DAY, -1, CURRENT_DATE), 9000, 1, 0, 6, 11, 1, 1, '', 0),
    (9002, 2, 0, 25, 3, DATEADD(DAY, -1, CURRENT_DATE), 9000, 0, 1, 2, 12, 1, 12, '', 0),
    (9003, 2, 0, 25, 2, DATEADD(DAY, -1, CURRENT_DATE), 9000, 1, 0, 2, 12, 1, 12, '', 0),
    (9004, 1, 0, 25, 3, DATEADD(DAY, -1, CURRENT_DATE), 9001, 1, 0, 4, 11, 1, 1, '', 0),
    (9005, 1, 0, 25, 2, DATEADD(DAY, -1, CURRENT_DATE), 9001, 0, 1, 4, 11, 1, 1, '', 0);
