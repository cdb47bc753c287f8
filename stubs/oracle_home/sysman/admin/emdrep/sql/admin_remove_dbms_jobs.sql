-- Stand-in repository script (run by the database stand-in): Removes the repository's scheduler jobs (run in the repository user's schema).
execute dbms_scheduler.drop_job ( 'EM_REPOS_ROLLUP' )
execute dbms_scheduler.drop_job ( 'EM_REPOS_PURGE' )
