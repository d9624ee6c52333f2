create table projects (id varchar(32), name varchar(64), contextroot varchar(64));
create table resourcecollection (collectionname varchar(64), projectid varchar(32));
create schema pznadmin;
create table pznadmin.mapejb (collectionname varchar(64), managerclass varchar(128), domainclass varchar(128), resourceclass varchar(128), authmanagerclass varchar(128), resourcetype varchar(32));
create table ctarules (wcprulectxtid varchar(128), projectid varchar(32), workspace varchar(32), wcpruletype varchar(32), wcpruleimpl varchar(128), wcpcontenttype varchar(64), wcpruledesc varchar(128), wcprulebody clob, lastmodified bigint);
create table ctacampaigns (wcpcpnname varchar(64), projectid varchar(32), workspace varchar(32), wcppriority int, wcpcpnsplit int, wcpcpnstart timestamp, wcpcpnstop timestamp, wcpcpngoal varchar(128), lastmodified bigint);
create table ctarulemappings (wcprulemapid varchar(32), projectid varchar(32), workspace varchar(32), wcprulectxtid varchar(128), wcpspotname varchar(128), wcpmappingstart timestamp, wcpmappingstop timestamp, wcpmappingsplit int, wcprulectnttype varchar(64), wcpcpnname varchar(64), lastmodified bigint);
create table wpcpmetadata (wpcptitle varchar(128), wpcplastmodify timestamp, wpcpcreationdt timestamp);
insert into projects values ('p1', 'shop', '/shop');
insert into resourcecollection values ('News', 'p1');
insert into pznadmin.mapejb values ('News', 'shop.NewsManager', 'shop.NewsDomain', 'shop.News', null, 'Content');
insert into ctarules values ('shop.TopNews', 'p1', 'base', 'SelectAction', 'com.ibm.websphere.personalization.rules.PznXMLActionInterpreter', 'News', 'Latest top news',
 '<rule contextId="shop.TopNews" outputType="News" type="SelectAction"><selectActionParams resourceCollection="News"><limitStatement><operands arithmetic="none"><value>5</value></operands></limitStatement></selectActionParams></rule>', 1072915200000);
insert into ctacampaigns values ('Summer', 'p1', 'base', 2, 50, '2004-06-01 08:00:00', '2004-08-31 18:00:00', 'Sell more in summer', 1075593600000);
insert into ctarulemappings values ('m1', 'p1', 'base', 'shop.TopNews', 'shop.spots.HeadlineSpot', '2003-01-01 00:00:00', '2010-12-31 00:00:00', 100, 'News', 'Normal View', 1072915200000);
insert into ctarulemappings values ('m2', 'p1', 'base', 'shop.TopNews', 'shop.spots.HeadlineSpot', '2004-06-01 08:00:00', '2004-08-31 18:00:00', 50, 'News', 'Summer', 1075593600000);
insert into wpcpmetadata values ('shop.TopNews', '2004-03-02 00:00:00', '2004-01-01 00:00:00');
insert into wpcpmetadata values ('Summer', '2004-05-20 00:00:00', '2004-05-01 00:00:00');
