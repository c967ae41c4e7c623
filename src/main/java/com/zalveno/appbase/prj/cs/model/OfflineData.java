package com.zalveno.appbase.prj.cs.model;

/**
 * Reply of OfflineProtocol: the code, message and success of ModelBase.
 */
public class OfflineData extends ModelBase {
}
