-- Stand-in repository script (run by the database stand-in): Out-of-box setup of the repository: once only (run as the repository user).
-- &1 ORACLE_HOME, &2 repository user
@&1/sysman/admin/emdrep/sql/repos_vars.sql
execute &2..mgmt_config.setup_out_of_box
insert into &2..mgmt_notify_settings values ('EMAIL_ADDRESS', '&EMAIL_ADDRESS');
insert into &2..mgmt_notify_settings values ('MAIL_SERVER_NAME', '&MAIL_SERVER_NAME');
insert into &2..mgmt_notify_settings values ('MAIL_SERVER_SENDER_NAME', '&MAIL_SERVER_SENDER_NAME');
insert into &2..mgmt_notify_settings values ('MAIL_SERVER_SENDER_ADDR', '&MAIL_SERVER_SENDER_ADDR');
commit;
