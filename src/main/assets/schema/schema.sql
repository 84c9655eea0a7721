CREATE TABLE user (userid TEXT, token TEXT, servnum TEXT, nickname TEXT, headid TEXT, headurl TEXT, location TEXT, locatname TEXT, address TEXT, longitude TEXT, latitude TEXT, level TEXT, childinfo TEXT, marchantid TEXT, backurl TEXT, isadmin TEXT);
CREATE TABLE user_right (userid TEXT, rightid TEXT, rightstype TEXT, rightsvalue TEXT);
CREATE TABLE user_baby (babyid TEXT, userid TEXT, headpic TEXT, status TEXT, expecteddate TEXT, sex TEXT, name TEXT, birth TEXT, location TEXT, address TEXT, childinfo TEXT, height TEXT, weight TEXT, milk TEXT);
CREATE TABLE dictitem (dictcode TEXT, dictname TEXT, itemcode TEXT, itemname TEXT, ordernum TEXT);
CREATE TABLE city (type TEXT, areacode TEXT, areaname TEXT, areatype TEXT, parentcode TEXT, officialcode TEXT, phonetic TEXT, flag TEXT);
CREATE TABLE tool_box (discoveryid TEXT, author TEXT, createtime TEXT, title TEXT, discoverytype TEXT, cover TEXT, userid TEXT, serviceurl TEXT, originallink TEXT, summary TEXT, maintext TEXT, readsum TEXT, likedsum TEXT, isliked TEXT);
