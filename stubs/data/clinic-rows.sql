-- Rows for the clinic database stand-in (stubs/server/standin/ClinicDb.java), loaded after clinic-schema.sql by the
-- start command with -Dclinic.rows=stubs/data/clinic-rows.sql: the doctor the ministry's stand-ins know
-- (stubs/data/web/hekimler.json) as the unit's responsible doctor, a few registered patients, ICD-10 codes and drugs.

INSERT INTO S_KURUM_BILGILERI (ADI, SORUMLUHEKIM) VALUES ('MERKEZ 1 NOLU ASM', '12345678901');
INSERT INTO S_PERSONEL (KODU, TCKIMLIKNO, PERSONELADI, PERSONELSOYADI) VALUES ('100001', '12345678901', 'AYŞE', 'YILMAZ');
INSERT INTO S_PARAMETRELER (PARAMETRE, DEGER) VALUES ('skrskurum', '654321');
INSERT INTO S_PARAMETRELER (PARAMETRE, DEGER) VALUES ('sagliknetkullaniciadi', '12345678901');
INSERT INTO S_PARAMETRELER (PARAMETRE, DEGER) VALUES ('sagliknetsifre', 'Sifre123');

-- KSFDURUM 0 = registered for good, 1 = guest; DURUM 0 = left the list
INSERT INTO S_KSF (TCKIMLIKNO, ADI, SOYADI, DOGUMTARIHI, CINSIYETI, TELEFON, CEPTEL) VALUES
    ('20000000001', 'ALİ', 'DEMİR', '1980-05-12', '1', '03121234567', '05321234567'),
    ('20000000002', 'FATMA', 'ŞAHİN', '1992-11-03', '2', NULL, '05431234567'),
    ('20000000003', 'EMRE', 'ÇELİK', '2021-02-20', '1', NULL, NULL),
    ('20000000004', 'ZEYNEP', 'ARSLAN', '1975-07-30', '2', NULL, '05051234567'),
    ('20000000005', 'HASAN', 'KOÇ', '1960-01-15', '1', NULL, NULL);
INSERT INTO H_KSF_ADRES (TCKIMLIKNO, DURUM, KSFDURUM) VALUES
    ('20000000001', 1, 0), ('20000000002', 1, 0), ('20000000003', 1, 0), ('20000000004', 1, 1), ('20000000005', 0, 0);

INSERT INTO S_ICD10 (KODU, ADI) VALUES ('J00', 'Akut nazofarenjit [soğuk algınlığı]'), ('J02.9', 'Akut farenjit, tanımlanmamış'),
    ('I10', 'Esansiyel (primer) hipertansiyon'), ('E11', 'İnsüline bağımlı olmayan diabetes mellitus');

-- AHBS3KODU 1 = offered to the mobile app
INSERT INTO S_ILACLAR (BARKOD, ILACADI, RECETETURU, SABITLENDI, KULLANIMSEKLI, PERIYOT, PERIYOTBIRIM, KUTU, ACIKLAMA, SIKKULLANIM, AHBS3KODU) VALUES
    ('8699546090123', 'PAROL 500 MG 20 TABLET', 0, '1', '1', '3', '3', '1', 'Tok karnına', '1', 1),
    ('8699514010456', 'AUGMENTIN BID 1000 MG 14 TABLET', 0, NULL, '1', '2', '3', '1', NULL, NULL, 1),
    ('8699532090789', 'BELOC ZOK 50 MG 20 TABLET', 0, NULL, NULL, NULL, NULL, NULL, NULL, NULL, 0);
