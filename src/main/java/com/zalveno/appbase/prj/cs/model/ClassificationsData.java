package com.zalveno.appbase.prj.cs.model;

/**
 * Reply of ClassificationsProtocol: the code, message and success of ModelBase.
 */
public class ClassificationsData extends ModelBase {
}
