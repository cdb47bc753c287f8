-- Stand-in repository script (run by the database stand-in): Mail settings for the out-of-box setup; emca writes the values it is given.
DEFINE EMAIL_ADDRESS=
DEFINE MAIL_SERVER_NAME=
DEFINE MAIL_SERVER_SENDER_NAME=
DEFINE MAIL_SERVER_SENDER_ADDR=
