/*
 * Empty marker interface with no members; leapusertable implements it.
 */
package com.quarador.LEAP.BO.Authority;

public interface ILWFPAuthority
{
}
