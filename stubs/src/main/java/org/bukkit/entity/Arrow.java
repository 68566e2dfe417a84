// Stand-in for the Bukkit API: an arrow shot from a bow.
package org.bukkit.entity;

public class Arrow extends Entity {
}
