// Stand-in for the sydedex map SDK (its tile renderer is not rebuilt): a pending position job (none is made here).
package com.sydedex.mapapi;

final class Job {
}
