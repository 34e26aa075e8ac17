package com.bellatra.asc.aiot.utils.permission
