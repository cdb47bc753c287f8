-- Stand-in repository script (run by the database stand-in): Creates the management repository (run as SYS as sysdba).
-- &1 ORACLE_HOME, &2 repository user, &3 its password, &4 temporary tablespace, &5 OFF
create user &2 identified by "&3" default tablespace SYSAUX temporary tablespace &4;
create user MGMT_VIEW identified by "&3" default tablespace SYSAUX temporary tablespace &4
  password expire account lock;
alter session set current_schema = &2;
create table mgmt_versions (component_name varchar2(64), version varchar2(64), status number,
  component_mode varchar2(64));
insert into mgmt_versions values ('CORE', '11.1.0.7.0', 1, 'DBCONTROL');
insert into mgmt_versions values ('DB', '11.1.0.7.0', 1, 'DBCONTROL');
insert into mgmt_versions values ('PP', '11.1.0.7.0', 1, 'DBCONTROL');
create table mgmt_targets (target_name varchar2(256), target_type varchar2(64),
  agent_name varchar2(256), timezone_region varchar2(64));
create table mgmt_swlib_maturity_status (status number, label varchar2(64));
create table mgmt_swlib_data_directories (filepath varchar2(1024));
create table mgmt_repos_time_coefficient (time_zone varchar2(64), coefficient number);
create table mgmt_notify_settings (name varchar2(64), value varchar2(256));
create table mgmt_backup_jobs (job_name varchar2(64), description varchar2(256),
  target_name varchar2(256), target_type varchar2(64), host_user varchar2(64),
  db_user varchar2(64), db_role varchar2(16), start_hour number, start_minute number,
  noarchivelog varchar2(3));
create sequence db_job_sequence;
commit;
