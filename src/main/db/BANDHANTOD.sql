-- Schema of the bundled database asset BANDHANTOD (DataProvider.DATABASE_NAME); the build makes the
-- SQLite file from it with sqlite3. Version 1: DatabaseHelper.onUpgrade to 2 adds MstUser.Language
-- and creates L3_MSTBlock. The tables start empty: the masters arrive at sign-in.
PRAGMA user_version = 1;
CREATE TABLE MstUser (UserId INTEGER, Mobile TEXT, Name TEXT, UserEmailId TEXT, RoleId INTEGER, Password TEXT,
  CentreId INTEGER, LevelId INTEGER, DesignationId INTEGER, StateId INTEGER, DistrictId INTEGER, BlockId INTEGER,
  IsDeleted INTEGER, Age INTEGER, IMEI TEXT, Gender INTEGER);
CREATE TABLE MstCommon (ID INTEGER, Value TEXT, Flag INTEGER, LanguageID INTEGER, Sequence INTEGER);
CREATE TABLE MSTFormQuestion (QuestionID INTEGER, Question TEXT, QestionTypeID INTEGER, Flag INTEGER,
  AnwerOftheQuestion INTEGER, Sequence INTEGER);
CREATE TABLE MstForm (FormID INTEGER, FormName TEXT);
CREATE TABLE MstRole (RoleID INTEGER, RoleName TEXT);
CREATE TABLE TblFileUpload (FileUploadID INTEGER, CategoryID INTEGER, FileType INTEGER, LanguageID INTEGER,
  YoutubeID TEXT, FileName TEXT, FileUploadShortDescription TEXT, FileUploadLongDescription TEXT, FileDownloadLink TEXT);
CREATE TABLE L1_MSTState (StateID INTEGER, State TEXT);
CREATE TABLE L2_MSTDistrict (DistrictID INTEGER, District TEXT, StateID INTEGER);
CREATE TABLE MstCategory (CategoryID INTEGER, Category TEXT);
