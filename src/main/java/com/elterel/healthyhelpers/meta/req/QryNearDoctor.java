/*
 * Adds no members; it is a distinct request type with every field and behaviour of QryNearMum.
 */
package com.elterel.healthyhelpers.meta.req;

public class QryNearDoctor extends QryNearMum {

}
