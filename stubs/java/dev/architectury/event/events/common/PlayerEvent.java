// Stand-in for Architectury's PlayerEvent: only what CobblemonEditor calls; not the real library.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventResult;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_3966;

/**
 * Fires only through invoker(); the first interrupting listener result is returned, else pass.
 */
public interface PlayerEvent {
    Event<AttackEntity> ATTACK_ENTITY = new Event<>(ls -> (p, level, target, hand, hit) -> {
        for (AttackEntity l : ls) {
            EventResult r = l.attack(p, level, target, hand, hit);
            if (r.interruptsFurtherEvaluation()) return r;
        }
        return EventResult.pass();
    });

    interface AttackEntity {
        EventResult attack(class_1657 player, class_1937 level, class_1297 target, class_1268 hand, class_3966 result);
    }
}
