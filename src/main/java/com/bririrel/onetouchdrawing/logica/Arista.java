/*
 * Edge between vertex indices v0 and v1; a directed one is only walked from v0 to v1.
 */
package com.bririrel.onetouchdrawing.logica;

public class Arista
{
	public int v0, v1;
	public boolean esDirigida;

	Arista(int v0, int v1, boolean esDirigida)
	{
		this.v0 = v0;
		this.v1 = v1;
		this.esDirigida = esDirigida;
	}
}
