package com.dalralin.backup.server.api;

public class Messages {

}
