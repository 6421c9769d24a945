-- Schema and seed data of the bundled database; the build turns this into assets/RAD.sqlite.
-- ZEXAM columns are read by position (select *): 0 key, 4 default location, 6 grid, 7 central ray,
-- 8 picture name, 9 breathing, 10 film size, 11 notes, 12 SID, 13 film orientation.
CREATE TABLE ZCATEGORY (Z_PK INTEGER PRIMARY KEY, ZCATEGORYNAME TEXT);
CREATE TABLE ZSUBCATEGORY (Z_PK INTEGER PRIMARY KEY, ZCATEGORY INTEGER, ZSUBCATEGORYNAME TEXT);
CREATE TABLE ZEXAM (Z_PK INTEGER PRIMARY KEY, Z_ENT INTEGER, Z_OPT INTEGER, ZSUBCATEGORY INTEGER,
  ZDEFAULTLOCATION INTEGER, ZKVPNUMBER INTEGER, ZGRID TEXT, ZCENTRALRAY TEXT, ZPICTURE TEXT,
  ZBREATHING TEXT, ZFILMSIZE TEXT, ZNOTES TEXT, ZSID TEXT, ZFILMORIENTATION TEXT, ZEXAMNAME TEXT);
CREATE TABLE ZLOCATION (Z_PK INTEGER PRIMARY KEY, ZLOCATIONNAME TEXT);
CREATE TABLE ZPARAMETER (Z_PK INTEGER PRIMARY KEY, Z_OPT INTEGER, ZEXAM INTEGER, ZLOCATION INTEGER,
  ZSK TEXT, ZMK TEXT, ZLK TEXT, ZSM TEXT, ZMM TEXT, ZLM TEXT);
CREATE TABLE ZPOSITIONINGINSTRUCTION (Z_PK INTEGER PRIMARY KEY, ZEXAM INTEGER, ZINSTRUCTION TEXT);
CREATE TABLE ZTIP (Z_PK INTEGER PRIMARY KEY, ZEXAM INTEGER, ZTIP TEXT);
CREATE TABLE Z_2SERIES (Z_2EXAM INTEGER PRIMARY KEY, Z_7SERIES TEXT);
CREATE TABLE ZSERIES (Z_PK INTEGER PRIMARY KEY, Z_ENT INTEGER, Z_OPT INTEGER, ZNAME TEXT);
CREATE TABLE ZEXTENSION (Z_PK INTEGER PRIMARY KEY, ZEXTENSIONNAME TEXT, ZPHONENUMBER TEXT);

INSERT INTO ZCATEGORY VALUES (1, 'Thorax'), (2, 'Upper Limbs'), (3, 'Lower Limbs'),
  (4, 'Vertebral Column'), (5, 'Abdomen'), (6, 'Cranium');

INSERT INTO ZSUBCATEGORY VALUES (1, 1, 'Chest'), (2, 1, 'Ribs'), (3, 2, 'Hand'), (4, 3, 'Knee'),
  (5, 4, 'Lumbar Spine'), (6, 5, 'Abdomen'), (7, 6, 'Skull');

INSERT INTO ZEXAM VALUES
  (1, 1, 1, 1, 1, 110, 'Yes', 'Horizontal, to T7, at the inferior angle of the scapulae', 'chest_pa',
   'Full inspiration, second breath', '35 x 43 cm', NULL, '180 cm', 'Portrait', 'Chest PA'),
  (2, 1, 1, 1, 1, 120, 'Yes', 'Horizontal, to T7, mid-coronal plane', 'chest_lateral',
   'Full inspiration', '35 x 43 cm', NULL, '180 cm', 'Portrait', 'Chest Lateral'),
  (3, 1, 1, 2, 1, 70, 'Yes', 'Perpendicular, to T7 midway between midline and lateral border', 'ribs_ap',
   'Expiration for ribs below the diaphragm', '35 x 43 cm', NULL, '100 cm', 'Portrait', 'Ribs AP'),
  (4, 1, 1, 3, 1, 55, 'No', 'Perpendicular, to the head of the third metacarpal', 'hand_pa',
   'Not applicable', '24 x 30 cm', NULL, '100 cm', 'Portrait', 'Hand PA'),
  (5, 1, 1, 4, 1, 65, 'Yes (over 10 cm)', 'Perpendicular, 1.5 cm distal to the apex of the patella', 'knee_ap',
   'Not applicable', '24 x 30 cm', NULL, '100 cm', 'Portrait', 'Knee AP'),
  (6, 1, 1, 5, 1, 85, 'Yes', 'Perpendicular, to the level of the iliac crest (L4)', 'lumbar_ap',
   'Suspended expiration', '35 x 43 cm', NULL, '100 cm', 'Portrait', 'Lumbar Spine AP'),
  (7, 1, 1, 6, 1, 80, 'Yes', 'Perpendicular, to the level of the iliac crest', 'abdomen_ap',
   'Suspended expiration', '35 x 43 cm', NULL, '100 cm', 'Portrait', 'Abdomen AP Supine'),
  (8, 1, 1, 7, 1, 75, 'Yes', 'Perpendicular, exiting at the nasion', 'skull_pa',
   'Suspended respiration', '24 x 30 cm', NULL, '100 cm', 'Portrait', 'Skull PA');

INSERT INTO ZLOCATION VALUES (1, 'Main X-ray Room'), (2, 'Emergency Room');

INSERT INTO ZPARAMETER (Z_OPT, ZEXAM, ZLOCATION, ZSK, ZMK, ZLK, ZSM, ZMM, ZLM) VALUES
  (1, 1, 1, '100', '110', '120', '2', '3.2', '5'),   (1, 1, 2, '100', '110', '125', '2', '4', '6.3'),
  (1, 2, 1, '110', '120', '125', '4', '6.3', '10'),  (1, 2, 2, '110', '120', '125', '5', '8', '12.5'),
  (1, 3, 1, '65', '70', '75', '10', '16', '25'),     (1, 3, 2, '65', '70', '75', '12.5', '20', '32'),
  (1, 4, 1, '50', '55', '60', '0', '0', '0'),        (1, 4, 2, '52', '55', '60', '0', '0', '0'),
  (1, 5, 1, '60', '65', '70', '4', '5', '6.3'),      (1, 5, 2, '60', '65', '70', '5', '6.3', '8'),
  (1, 6, 1, '80', '85', '90', '25', '32', '50'),     (1, 6, 2, '80', '85', '90', '32', '40', '63'),
  (1, 7, 1, '75', '80', '85', '16', '25', '40'),     (1, 7, 2, '75', '80', '85', '20', '32', '50'),
  (1, 8, 1, '70', '75', '80', '16', '20', '25'),     (1, 8, 2, '70', '75', '80', '20', '25', '32');

INSERT INTO ZPOSITIONINGINSTRUCTION (ZEXAM, ZINSTRUCTION) VALUES
  (1, 'Patient erect, facing the detector, chin raised'),
  (1, 'Shoulders rolled forward to move the scapulae out of the lung fields'),
  (2, 'Left side against the detector, arms raised above the head'),
  (3, 'Patient supine or erect, back against the detector'),
  (4, 'Hand pronated, fingers slightly spread, flat on the detector'),
  (5, 'Patient supine, leg extended and rotated 3 to 5 degrees internally'),
  (6, 'Patient supine, knees flexed to reduce lumbar lordosis'),
  (7, 'Patient supine, mid-sagittal plane centred to the midline of the table');

INSERT INTO ZTIP (ZEXAM, ZTIP) VALUES
  (1, 'Ten posterior ribs should be visible above the diaphragm'),
  (2, 'Raise the arms so that they do not overlap the lung apices'),
  (4, 'Keep the fingers parallel to the detector to open the joint spaces'),
  (6, 'Include from T12 to the sacrum');
