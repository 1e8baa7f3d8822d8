package com.norvevik.webapp.util;

/**
 * 列表管理器, held by BaseSessionManager; the tree uses no member of it.
 */
public class ListManager {
}
