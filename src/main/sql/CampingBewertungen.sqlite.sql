-- The empty ratings database that VotingAPI.copyEmptyDB copies from assets/databases/CampingBewertungen.sqlite
-- into the app's files folder. VotingDBAdapter reads these tables with SELECT * and fixed column positions:
-- Durchschnittsbewertung 2 = count, 3 = average; DurchschnittsbewertungDetails 2 = criterion id, 4 = value;
-- Einzelbewertung 2 = object name, 3 = rating, 6 = the rating's XML.
CREATE TABLE Durchschnittsbewertung (
    ID INTEGER PRIMARY KEY AUTOINCREMENT,
    ObjektId TEXT,
    AnzahlBewertungen INTEGER,
    Bewertung REAL
);
CREATE TABLE DurchschnittsbewertungDetails (
    ID INTEGER PRIMARY KEY AUTOINCREMENT,
    ObjektId TEXT,
    AllgemeineKriterienId TEXT,
    AnzahlBewertungen INTEGER,
    Bewertung REAL
);
CREATE TABLE Einzelbewertung (
    Id TEXT,
    ObjektId TEXT,
    ObjektName TEXT,
    Bewertung REAL,
    DatumAnlage TEXT,
    BenutzerNickname TEXT,
    xmlBewertung TEXT
);
