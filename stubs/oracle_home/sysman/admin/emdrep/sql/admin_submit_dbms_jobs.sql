-- Stand-in repository script (run by the database stand-in): Submits the repository's scheduler jobs (run as the repository user).
execute dbms_scheduler.create_job ( job_name => 'EM_REPOS_ROLLUP', job_type => 'STORED_PROCEDURE', job_action => 'MGMT_CONFIG.ROLLUP', repeat_interval => 'FREQ=HOURLY', enabled => TRUE )
execute dbms_scheduler.create_job ( job_name => 'EM_REPOS_PURGE', job_type => 'STORED_PROCEDURE', job_action => 'MGMT_CONFIG.PURGE', repeat_interval => 'FREQ=DAILY', enabled => TRUE )
