/*
 * Marker subtype of the server's authentication module type that adds no members.
 */
package com.jetbrains.teamcity.ring.auth;

import jetbrains.buildServer.serverSide.auth.AuthModuleType;

public interface RingAuthModuleType extends AuthModuleType {}
